CREATE TABLE page (idx TEXT PRIMARY KEY, pubpage TEXT, title TEXT, cmd TEXT);
INSERT INTO page VALUES ('2026120101', '1', '종합', '{"Layout":{"CMD":{"Init":{"Argv":{"url":"page1.html"}}}}}');
INSERT INTO page VALUES ('2026120102', '2', '정치', '{"Layout":{"CMD":{"Init":{"Argv":{"url":"page2.html"}}}}}');
INSERT INTO page VALUES ('2026120103', '3', '경제', '{"Layout":{"CMD":{"Init":{"Argv":{"url":"page3.html"}}}}}');
