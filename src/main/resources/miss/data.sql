-- MISS core seed data
INSERT INTO SERVER (SERVER_ID, SERVER_NAME, SERVER_IP) VALUES ('S10', 'standalone', '127.0.0.1');

-- 스케줄러 실행유형 (Code.SCHEDULER_CODE)
INSERT INTO CODE2 (CD_GRP_ID, CD_ID, CD_DEPTH, CD_NAME, CD_DESC, SORT, CREATE_ID) VALUES ('100', '122', 1, 'SCHEDULER_CODE', '스케줄러 실행유형', 22, 'system');
INSERT INTO CODE2 (CD_GRP_ID, CD_ID, CD_DEPTH, CD_NAME, CD_DESC, SORT, CREATE_ID) VALUES ('122', '001', 2, '스케줄 실행', 'Quartz 스케줄에 의한 실행', 1, 'system');
INSERT INTO CODE2 (CD_GRP_ID, CD_ID, CD_DEPTH, CD_NAME, CD_DESC, SORT, CREATE_ID) VALUES ('122', '002', 2, '즉시 실행', '관리자의 즉시 실행', 2, 'system');
