-- Stand-in data for DSN "AS400": the item master that ru.weldera.var.Test queries. Safe to run twice.
CREATE SCHEMA IF NOT EXISTS JPANPDTA;
CREATE TABLE IF NOT EXISTS JPANPDTA.F4101 (
    IMITM INTEGER PRIMARY KEY,
    IMLITM VARCHAR(25),
    IMAITM VARCHAR(25),
    IMDSC1 VARCHAR(30)
);
MERGE INTO JPANPDTA.F4101 KEY (IMITM) VALUES
    (10, 'WSH-M4', 'W4', 'Washer M4'),
    (20, 'SCR-M4', 'S4', 'Screw M4x20'),
    (30, 'NUT-M4', 'N4', 'Nut M4'),
    (40, 'BLT-M6', 'B6', 'Bolt M6x30'),
    (150, 'PLT-01', 'P1', 'Mounting plate');
