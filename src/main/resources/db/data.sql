-- core area: rows the jobs need

-- the single system style row (SysStyleManager reads fixed id 1; setStyle updates it in place)
INSERT IGNORE INTO topo_sys_style (id, sys_name, sys_title, login_logo_path, bg_picture_path, bg_color, modified_user, modified_time) VALUES
(1, '网络拓扑管理系统', '网络拓扑管理系统', NULL, NULL, NULL, 'superadmin', NOW());

-- UMS area: rows the jobs need

-- root branch "00"; users and devices without another branch belong to it
INSERT IGNORE INTO topo_branch (id, branch_name, branch_desc, level, parent_level, created_user, update_time) VALUES
(1, '总部', '根组织机构', '00', NULL, 'superadmin', NOW());

-- password policy: exactly one row
INSERT IGNORE INTO ums_pass_settin (id, pwd_modify_initial, npwd_cannot_opwd, pwd_cannot_users, pwd_default_min_length_type,
  pwd_default_min_length, pwd_contain_type, pwd_contain_mum, pwd_contain_letter, pwd_contain_spel_char, pwd_days_type,
  pwd_overdue_days, pwd_reset_days) VALUES
('1', 'CHECK', 'CHECK', 'CHECK', 'CHECK', 8, 'CHECK', 'CHECK', 'CHECK', 'CHECK', 'CHECK', 7, 90);

-- menu tree; module 0 = system menus (always shown), 1..3 = licence modules (license.menu-module-map)
-- id 16 is the licence-manager menu (license.license-manager-menu-id=16), id 2 the node configuration menu
-- (license.node-configuration-menu-id-list=2)
INSERT IGNORE INTO ums_menu (id, identifier, name, is_hyperlink, icon, url, parameter, description, created_user, is_default, is_homepage, module) VALUES
(1,  '01',   '拓扑管理', 0, 'icon-topology', NULL, NULL, '网络拓扑与设备', 'superadmin', 0, 0, 1),
(2,  '0101', '设备管理', 1, 'icon-node',     '/topology/node',     NULL, '设备与配置采集', 'superadmin', 1, 1, 1),
(3,  '0102', '网络拓扑', 1, 'icon-view',     '/topology/view',     NULL, '拓扑视图',       'superadmin', 1, 0, 1),
(4,  '02',   '安全策略', 0, 'icon-policy',   NULL, NULL, '基线、告警与路径', 'superadmin', 0, 0, 2),
(5,  '0201', '基线管理', 1, 'icon-baseline', '/topology/baseline', NULL, '业务基线',       'superadmin', 1, 0, 2),
(6,  '0202', '告警管理', 1, 'icon-alarm',    '/topology/alarm',    NULL, '基线告警',       'superadmin', 1, 0, 2),
(7,  '0203', '路径分析', 1, 'icon-path',     '/topology/path',     NULL, '访问路径分析',   'superadmin', 1, 0, 2),
(8,  '03',   '报表管理', 0, 'icon-report',   NULL, NULL, '报表',           'superadmin', 0, 0, 3),
(9,  '0301', '报表中心', 1, 'icon-report',   '/topology/report',   NULL, '报表导出',       'superadmin', 1, 0, 3),
(10, '09',   '系统管理', 0, 'icon-system',   NULL, NULL, '系统管理',       'superadmin', 0, 0, 0),
(11, '0901', '用户管理', 1, 'icon-user',     '/ums/user',          NULL, '账号管理',       'superadmin', 1, 0, 0),
(12, '0902', '角色管理', 1, 'icon-role',     '/ums/role',          NULL, '角色与菜单授权', 'superadmin', 1, 0, 0),
(13, '0903', '组织机构', 1, 'icon-branch',   '/ums/branch',        NULL, '分支机构',       'superadmin', 1, 0, 0),
(14, '0904', '菜单管理', 1, 'icon-menu',     '/ums/menu',          NULL, '菜单维护',       'superadmin', 1, 0, 0),
(15, '0905', '日志管理', 1, 'icon-log',      '/ums/log',           NULL, '业务与系统日志', 'superadmin', 1, 0, 0),
(16, '0906', '授权管理', 1, 'icon-license',  '/ums/license',       NULL, '授权码管理',     'superadmin', 1, 0, 0),
(17, '0907', '系统信息', 1, 'icon-info',     '/ums/system',        NULL, '系统运行信息',   'superadmin', 1, 0, 0),
(18, '0908', '数据备份', 1, 'icon-backup',   '/topology/backup',   NULL, '数据库备份恢复', 'superadmin', 1, 0, 0);

-- role 1: system administrator with every seeded menu
INSERT IGNORE INTO ums_role (uuid, name) VALUES (1, '系统管理员');
INSERT IGNORE INTO ums_role_related_menu (id, role_uuid, menu_id) VALUES
('seed-1-1', '1', '1'), ('seed-1-2', '1', '2'), ('seed-1-3', '1', '3'), ('seed-1-4', '1', '4'),
('seed-1-5', '1', '5'), ('seed-1-6', '1', '6'), ('seed-1-7', '1', '7'), ('seed-1-8', '1', '8'),
('seed-1-9', '1', '9'), ('seed-1-10', '1', '10'), ('seed-1-11', '1', '11'), ('seed-1-12', '1', '12'),
('seed-1-13', '1', '13'), ('seed-1-14', '1', '14'), ('seed-1-15', '1', '15'), ('seed-1-16', '1', '16'),
('seed-1-17', '1', '17'), ('seed-1-18', '1', '18');

-- accounts: superadmin (the sign-in stand-in's user; sees every menu without a role) and admin (role 1);
-- both in the root branch, ums_pwd holds SHA-256 of the default password admin@2017
INSERT IGNORE INTO ums_user (id, name, email, note, enabled, branch_level, role_uuid, created_user, created_time, type) VALUES
('superadmin', '超级管理员', NULL, '内置账号', '1', '00', NULL, 'superadmin', NOW(), '1'),
('admin', '管理员', NULL, '内置账号', '1', '00', '1', 'superadmin', NOW(), '1');
INSERT IGNORE INTO ums_pwd (id, password, expired, create_time) VALUES
('superadmin', '4aeb18e1374961f0c71b29f8f31f916939b5193d58d885f0dd6ea728ca532a59', NULL, NOW()),
('admin', '4aeb18e1374961f0c71b29f8f31f916939b5193d58d885f0dd6ea728ca532a59', NULL, NOW());

-- Devices (nodes) area: rows the jobs and pages need

-- default node group -1 (ungrouped); nodes start in it and NodeGroupService reads its name
INSERT IGNORE INTO topo_node_group (id, name, description) VALUES (-1, '未分组', '默认分组');

-- engine dictionary: vendor / model / template / controller tree served by /node/engineJson.action
INSERT IGNORE INTO topo_engine_dict (id, type, vendor_id, vendor_name, version, version_type, version_id, models, templates, controllers, plugins) VALUES
(1, 'firewall', 'huawei', '华为', 'V500', 'USG', 'huawei-usg-v500', '[{"templatesName": "Huawei USG", "modelNumbers": ["USG6000", "USG6300", "USG6600"]}]', '[{"name": "Huawei USG", "pluginId": "sapling-huawei-usg", "id": "huawei-firewall-tpl-1", "controllerIds": ["huawei-firewall-ssh", "huawei-firewall-telnet"]}]', '[{"id": "huawei-firewall-ssh", "commType": "SSH"}, {"id": "huawei-firewall-telnet", "commType": "TELNET"}]', '[{"pluginId": "sapling-huawei-usg"}]'),
(2, 'firewall', 'cisco', 'Cisco', '9.x', 'ASA', 'cisco-asa-9', '[{"templatesName": "Cisco ASA", "modelNumbers": ["ASA5505", "ASA5520", "ASA5585"]}]', '[{"name": "Cisco ASA", "pluginId": "sapling-cisco-asa", "id": "cisco-firewall-tpl-1", "controllerIds": ["cisco-firewall-ssh", "cisco-firewall-telnet"]}]', '[{"id": "cisco-firewall-ssh", "commType": "SSH"}, {"id": "cisco-firewall-telnet", "commType": "TELNET"}]', '[{"pluginId": "sapling-cisco-asa"}]'),
(3, 'firewall', 'juniper', 'Juniper', '12.x', 'SRX', 'juniper-srx-12', '[{"templatesName": "Juniper SRX", "modelNumbers": ["SRX240", "SRX550", "SRX3400"]}]', '[{"name": "Juniper SRX", "pluginId": "sapling-juniper-srx", "id": "juniper-firewall-tpl-1", "controllerIds": ["juniper-firewall-ssh", "juniper-firewall-telnet"]}]', '[{"id": "juniper-firewall-ssh", "commType": "SSH"}, {"id": "juniper-firewall-telnet", "commType": "TELNET"}]', '[{"pluginId": "sapling-juniper-srx"}]'),
(4, 'firewall', 'topsec', '天融信', 'V3', 'NGFW', 'topsec-ngfw-v3', '[{"templatesName": "Topsec NGFW", "modelNumbers": ["NGFW4000", "NGFW4000-UF"]}]', '[{"name": "Topsec NGFW", "pluginId": "sapling-topsec-ngfw", "id": "topsec-firewall-tpl-1", "controllerIds": ["topsec-firewall-ssh", "topsec-firewall-telnet"]}]', '[{"id": "topsec-firewall-ssh", "commType": "SSH"}, {"id": "topsec-firewall-telnet", "commType": "TELNET"}]', '[{"pluginId": "sapling-topsec-ngfw"}]'),
(5, 'firewall', 'shenxinfu', '深信服', '8.0', 'AF', 'shenxinfu-af-8', '[{"templatesName": "Sangfor AF", "modelNumbers": ["Firewall(with captcha image)", "Firewall v7.1", "Firewall af v8.0.25", "AF-1000"]}]', '[{"name": "Sangfor AF", "pluginId": "sapling-sangfor-af", "id": "shenxinfu-firewall-tpl-1", "controllerIds": ["shenxinfu-firewall-ssh", "shenxinfu-firewall-web", "shenxinfu-firewall-api"]}]', '[{"id": "shenxinfu-firewall-ssh", "commType": "SSH"}, {"id": "shenxinfu-firewall-web", "commType": "WEB"}, {"id": "shenxinfu-firewall-api", "commType": "API"}]', '[{"pluginId": "sapling-sangfor-af"}]'),
(6, 'firewall', 'nsfocus', '绿盟', 'V6', 'NF', 'nsfocus-nf-v6', '[{"templatesName": "Nsfocus NF", "modelNumbers": ["NF-1000", "NF-2000"]}]', '[{"name": "Nsfocus NF", "pluginId": "sapling-nsfocus-nf", "id": "nsfocus-firewall-tpl-1", "controllerIds": ["nsfocus-firewall-ssh"]}]', '[{"id": "nsfocus-firewall-ssh", "commType": "SSH"}]', '[{"pluginId": "sapling-nsfocus-nf"}]'),
(7, 'firewall', 'abtnetwork', '安博通', '1.0', 'gateway', 'abtnetwork-gateway-1', '[{"templatesName": "ABT Gateway", "modelNumbers": ["ABT-GW"]}]', '[{"name": "ABT Gateway", "pluginId": "sapling-abt", "id": "abtnetwork-firewall-tpl-1", "controllerIds": ["abtnetwork-firewall-ssh"]}]', '[{"id": "abtnetwork-firewall-ssh", "commType": "SSH"}]', '[{"pluginId": "sapling-abt"}]'),
(8, 'router', 'huawei', '华为', 'V200', 'VRP', 'huawei-vrp-v200', '[{"templatesName": "Huawei VRP", "modelNumbers": ["S5700", "S6700", "AR2200"]}]', '[{"name": "Huawei VRP", "pluginId": "sapling-huawei-vrp", "id": "huawei-router-tpl-1", "controllerIds": ["huawei-router-ssh", "huawei-router-telnet"]}]', '[{"id": "huawei-router-ssh", "commType": "SSH"}, {"id": "huawei-router-telnet", "commType": "TELNET"}]', '[{"pluginId": "sapling-huawei-vrp"}]'),
(9, 'router', 'cisco', 'Cisco', '15.x', 'IOS', 'cisco-ios-15', '[{"templatesName": "Cisco IOS", "modelNumbers": ["C2960", "C3850", "ISR4331"]}]', '[{"name": "Cisco IOS", "pluginId": "sapling-cisco-ios", "id": "cisco-router-tpl-1", "controllerIds": ["cisco-router-ssh", "cisco-router-telnet"]}]', '[{"id": "cisco-router-ssh", "commType": "SSH"}, {"id": "cisco-router-telnet", "commType": "TELNET"}]', '[{"pluginId": "sapling-cisco-ios"}]'),
(10, 'controller', 'f5', 'F5', '13.x', 'BIG-IP', 'f5-bigip-13', '[{"templatesName": "F5 BIG-IP", "modelNumbers": ["BIG-IP LTM"]}]', '[{"name": "F5 BIG-IP", "pluginId": "sapling-f5-bigip", "id": "f5-controller-tpl-1", "controllerIds": ["f5-controller-ssh"]}]', '[{"id": "f5-controller-ssh", "commType": "SSH"}]', '[{"pluginId": "sapling-f5-bigip"}]'),
(11, 'controller', 'a10', 'A10', '4.x', 'Thunder', 'a10-thunder-4', '[{"templatesName": "A10 Thunder", "modelNumbers": ["Thunder 3030S"]}]', '[{"name": "A10 Thunder", "pluginId": "sapling-a10-thunder", "id": "a10-controller-tpl-1", "controllerIds": ["a10-controller-ssh"]}]', '[{"id": "a10-controller-ssh", "commType": "SSH"}]', '[{"pluginId": "sapling-a10-thunder"}]'),
(12, 'gap', 'leadsec', '网御星云', 'V3', 'Gap', 'leadsec-gap-v3', '[{"templatesName": "Leadsec Gap", "modelNumbers": ["SIS-3000"]}]', '[{"name": "Leadsec Gap", "pluginId": "sapling-leadsec-gap", "id": "leadsec-gap-tpl-1", "controllerIds": ["leadsec-gap-ssh"]}]', '[{"id": "leadsec-gap-ssh", "commType": "SSH"}]', '[{"pluginId": "sapling-leadsec-gap"}]');

-- user / dbbackup / relevance area seed rows

-- backup settings read at start (BackupServiceImpl.setBackupConfig) and by the 22:00 clean-up:
-- weekly backup off, Monday 02:00:00; records kept 1 (= 90 days)
INSERT IGNORE INTO topo_backup_config (id, configkey, configvalue) VALUES
 (1, 'weekautoBackup', 'false,1,02:00:00'),
 (2, 'keeptime', '1');

-- alarm / baseline area seed rows

-- the four baseline-check jobs (uuid and type fixed in the job classes)
INSERT IGNORE INTO topo_job (uuid, type, status, process_info, content, content_number, created_time, finished_time, created_user, time_consuming) VALUES
 ('401885a35bfb66c5015bfb67d2ed0001', '1', NULL, NULL, NULL, 0, NULL, NULL, NULL, 0),
 ('401885a35bfb66c5015bfb67d2ed0002', '2', NULL, NULL, NULL, 0, NULL, NULL, NULL, 0),
 ('401885a35bfb66c5015bfb67d2ed0003', '3', NULL, NULL, NULL, 0, NULL, NULL, NULL, 0),
 ('401885a35bfb66c5015bfb67d2ed0004', '4', NULL, NULL, NULL, 0, NULL, NULL, NULL, 0);

-- mail server settings (empty until saved through /saveMailServer.action) and the alarm recipient
INSERT IGNORE INTO topo_config (`key`, val, `group`) VALUES
 ('smtpName', '', 'mailServer'),
 ('senderEmail', '', 'mailServer'),
 ('serverPwd', '', 'mailServer'),
 ('port', '25', 'mailServer'),
 ('mailSsl', '0', 'mailServer'),
 ('alarm_email1', '', 'mail');

-- basic-other area seeds.
-- Default asset group: the asset code keeps "-1" in topo_asset.asset_group for the default group
-- and add() looks the group up by the name 默认分组.
INSERT IGNORE INTO topo_asset_group (id, name, description) VALUES (-1, '默认分组', '默认分组');
-- The import template's "不指定" (unspecified) type and manufacturer.
INSERT IGNORE INTO topo_dict_asset_type (id, name) VALUES (1, '不指定');
INSERT IGNORE INTO topo_dict_asset_manufacturer (id, name) VALUES (1, '不指定');

