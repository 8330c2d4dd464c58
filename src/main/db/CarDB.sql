-- CarDB.db: car brands, factories, year styles and models, read through CarDBHelper (version 2).
-- The series sit in FenmeZa.db (car_series), because DBControl reads them through MyDBHelper.
-- Build: sqlite3 target/assets/db/CarDB.db < src/main/db/CarDB.sql
PRAGMA user_version = 2;
BEGIN;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

-- alpha is the sort letter of the brand list (A-Z).
CREATE TABLE car_brand (id INTEGER PRIMARY KEY, name TEXT, alpha TEXT);
INSERT INTO car_brand VALUES (1, '奥迪', 'A');
INSERT INTO car_brand VALUES (2, '宝马', 'B');
INSERT INTO car_brand VALUES (3, '大众', 'D');
INSERT INTO car_brand VALUES (4, '丰田', 'F');
INSERT INTO car_brand VALUES (5, '现代', 'X');

-- isimport: 0 made in China, 1 imported.
CREATE TABLE car_factory (id INTEGER PRIMARY KEY, name TEXT, brandID INTEGER, isimport INTEGER);
INSERT INTO car_factory VALUES (1, '一汽-大众奥迪', 1, 0);
INSERT INTO car_factory VALUES (2, '奥迪(进口)', 1, 1);
INSERT INTO car_factory VALUES (3, '华晨宝马', 2, 0);
INSERT INTO car_factory VALUES (4, '宝马(进口)', 2, 1);
INSERT INTO car_factory VALUES (5, '一汽-大众', 3, 0);
INSERT INTO car_factory VALUES (6, '上汽大众', 3, 0);
INSERT INTO car_factory VALUES (7, '一汽丰田', 4, 0);
INSERT INTO car_factory VALUES (8, '广汽丰田', 4, 0);
INSERT INTO car_factory VALUES (9, '北京现代', 5, 0);

-- seriesID refers to car_series.id in FenmeZa.db.
CREATE TABLE car_year_style (id INTEGER PRIMARY KEY, name TEXT, brandID INTEGER, factoryID INTEGER, seriesID INTEGER);
INSERT INTO car_year_style VALUES (1, '2015款', 1, 1, 1);
INSERT INTO car_year_style VALUES (2, '2016款', 1, 1, 1);
INSERT INTO car_year_style VALUES (3, '2016款', 1, 1, 2);
INSERT INTO car_year_style VALUES (4, '2016款', 1, 2, 3);
INSERT INTO car_year_style VALUES (5, '2015款', 2, 3, 4);
INSERT INTO car_year_style VALUES (6, '2016款', 2, 3, 5);
INSERT INTO car_year_style VALUES (7, '2016款', 2, 4, 6);
INSERT INTO car_year_style VALUES (8, '2015款', 3, 5, 7);
INSERT INTO car_year_style VALUES (9, '2016款', 3, 5, 7);
INSERT INTO car_year_style VALUES (10, '2016款', 3, 5, 8);
INSERT INTO car_year_style VALUES (11, '2016款', 3, 6, 9);
INSERT INTO car_year_style VALUES (12, '2015款', 3, 6, 10);
INSERT INTO car_year_style VALUES (13, '2014款', 4, 7, 11);
INSERT INTO car_year_style VALUES (14, '2015款', 4, 8, 12);
INSERT INTO car_year_style VALUES (15, '2015款', 5, 9, 13);
INSERT INTO car_year_style VALUES (16, '2015款', 5, 9, 14);

-- brandID, factoryID and seriesID repeat the chain of yearStyleID.
CREATE TABLE car_info (id INTEGER PRIMARY KEY, name TEXT, brandID INTEGER, factoryID INTEGER, seriesID INTEGER, yearStyleID INTEGER);
INSERT INTO car_info VALUES (1, '30 TFSI 自动舒适型', 1, 1, 1, 1);
INSERT INTO car_info VALUES (2, '35 TFSI 自动豪华型', 1, 1, 1, 1);
INSERT INTO car_info VALUES (3, '30 TFSI 自动舒适型', 1, 1, 1, 2);
INSERT INTO car_info VALUES (4, '45 TFSI quattro 个性运动型', 1, 1, 1, 2);
INSERT INTO car_info VALUES (5, 'TFSI 舒适型', 1, 1, 2, 3);
INSERT INTO car_info VALUES (6, '50 TFSI quattro 豪华型', 1, 1, 2, 3);
INSERT INTO car_info VALUES (7, '45 TFSI quattro 舒适型', 1, 2, 3, 4);
INSERT INTO car_info VALUES (8, '320Li 时尚型', 2, 3, 4, 5);
INSERT INTO car_info VALUES (9, '328Li 豪华设计套装', 2, 3, 4, 5);
INSERT INTO car_info VALUES (10, '525Li 领先型', 2, 3, 5, 6);
INSERT INTO car_info VALUES (11, '530Li 豪华设计套装', 2, 3, 5, 6);
INSERT INTO car_info VALUES (12, 'xDrive35i 典雅型', 2, 4, 6, 7);
INSERT INTO car_info VALUES (13, '1.6L 手动舒适型', 3, 5, 7, 8);
INSERT INTO car_info VALUES (14, '1.4TSI 自动豪华型', 3, 5, 7, 8);
INSERT INTO car_info VALUES (15, '1.6L 自动舒适型', 3, 5, 7, 9);
INSERT INTO car_info VALUES (16, '1.8TSI 自动领先型', 3, 5, 8, 10);
INSERT INTO car_info VALUES (17, '2.0TSI 自动豪华型', 3, 5, 8, 10);
INSERT INTO car_info VALUES (18, '1.8TSI DSG尊荣版', 3, 6, 9, 11);
INSERT INTO car_info VALUES (19, '1.6L 自动舒适版', 3, 6, 10, 12);
INSERT INTO car_info VALUES (20, '1.6L 手动GL', 4, 7, 11, 13);
INSERT INTO car_info VALUES (21, '1.8L CVT GL-i', 4, 7, 11, 13);
INSERT INTO car_info VALUES (22, '2.0G 豪华版', 4, 8, 12, 14);
INSERT INTO car_info VALUES (23, '2.5HQ 旗舰版', 4, 8, 12, 14);
INSERT INTO car_info VALUES (24, '1.6L 手动舒适型', 5, 9, 13, 15);
INSERT INTO car_info VALUES (25, '2.0L 自动两驱舒适型', 5, 9, 14, 16);

COMMIT;
