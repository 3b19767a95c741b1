CREATE TABLE page (idx TEXT PRIMARY KEY, pubpage TEXT, title TEXT, cmd TEXT);
INSERT INTO page VALUES ('2026121501', '1', '종합', '{"Layout":{"CMD":{"Init":{"Argv":{"url":"page1.html"}}}}}');
INSERT INTO page VALUES ('2026121502', '2', '정치', '{"Layout":{"CMD":{"Init":{"Argv":{"url":"page2.html"}}}}}');
INSERT INTO page VALUES ('2026121503', '3', '경제', '{"Layout":{"CMD":{"Init":{"Argv":{"url":"page3.html"}}}}}');
