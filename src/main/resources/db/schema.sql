-- core area: system style, SMS gateway config, work orders (activiti), simulation reports

-- system style: a single row, fixed id 1 (SysStyle)
CREATE TABLE IF NOT EXISTS topo_sys_style (
  id int NOT NULL,
  sys_name varchar(255) DEFAULT NULL,
  sys_title varchar(255) DEFAULT NULL,
  login_logo_path varchar(255) DEFAULT NULL,
  bg_picture_path varchar(255) DEFAULT NULL,
  bg_color varchar(64) DEFAULT NULL,
  modified_user varchar(64) DEFAULT NULL,
  modified_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SMS gateway config, one row per vender (MessageConfig)
CREATE TABLE IF NOT EXISTS topo_message_config (
  id int NOT NULL AUTO_INCREMENT,
  vender varchar(64) DEFAULT NULL,
  `value` text DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_message_config_vender (vender)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- work orders (activiti.domain.Activiti)
CREATE TABLE IF NOT EXISTS topo_activiti (
  uuid varchar(64) NOT NULL,
  status int DEFAULT NULL,
  PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- work order contents, one per path step (activiti.domain.Content)
CREATE TABLE IF NOT EXISTS topo_activiti_content (
  id varchar(64) NOT NULL,
  activiti_id varchar(64) DEFAULT NULL,
  step int DEFAULT NULL,
  source_type int DEFAULT NULL,
  source_business varchar(255) DEFAULT NULL,
  source_ip varchar(255) DEFAULT NULL,
  source_port int DEFAULT NULL,
  dest_type int DEFAULT NULL,
  dest_business varchar(255) DEFAULT NULL,
  dest_ip varchar(255) DEFAULT NULL,
  dest_port int DEFAULT NULL,
  protocol varchar(32) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_activiti_content_activiti (activiti_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- work order operation log (activiti.domain.Log)
CREATE TABLE IF NOT EXISTS topo_activiti_log (
  id varchar(64) NOT NULL,
  activiti_id varchar(64) DEFAULT NULL,
  operator varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_activiti_log_operator (operator)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- simulation reports (SimulationReport)
CREATE TABLE IF NOT EXISTS topo_simulation_report (
  id int NOT NULL AUTO_INCREMENT,
  device_uuid varchar(64) DEFAULT NULL,
  device_name varchar(255) DEFAULT NULL,
  device_ip varchar(255) DEFAULT NULL,
  status int NOT NULL DEFAULT 4,
  progress int NOT NULL DEFAULT 0,
  device_conf_name varchar(255) DEFAULT NULL,
  report_name varchar(255) DEFAULT NULL,
  created_user varchar(64) DEFAULT NULL,
  created_time datetime DEFAULT NULL,
  abnormal varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- UMS area: userms (users, passwords, roles, branches, menus, licence, logs)

-- accounts; id is the sign-in name, the password digest lives in ums_pwd
CREATE TABLE IF NOT EXISTS ums_user (
  id varchar(64) NOT NULL,
  name varchar(128) DEFAULT NULL,
  email varchar(255) DEFAULT NULL,
  note varchar(512) DEFAULT NULL,
  enabled varchar(16) DEFAULT NULL,
  branch_level varchar(64) DEFAULT NULL,
  role_uuid varchar(64) DEFAULT NULL,
  created_user varchar(64) DEFAULT NULL,
  created_time datetime DEFAULT NULL,
  type varchar(8) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_ums_user_role (role_uuid),
  KEY idx_ums_user_branch (branch_level)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- password digests (SHA-256, lower-case hex), one row per account
CREATE TABLE IF NOT EXISTS ums_pwd (
  id varchar(64) NOT NULL,
  password varchar(128) DEFAULT NULL,
  expired datetime DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- password policy: exactly one row ("CHECK" = switched on)
CREATE TABLE IF NOT EXISTS ums_pass_settin (
  id varchar(64) NOT NULL,
  pwd_modify_initial varchar(16) DEFAULT NULL,
  npwd_cannot_opwd varchar(16) DEFAULT NULL,
  pwd_cannot_users varchar(16) DEFAULT NULL,
  pwd_default_min_length_type varchar(16) DEFAULT NULL,
  pwd_default_min_length int(11) DEFAULT NULL,
  pwd_contain_type varchar(16) DEFAULT NULL,
  pwd_contain_mum varchar(16) DEFAULT NULL,
  pwd_contain_letter varchar(16) DEFAULT NULL,
  pwd_contain_spel_char varchar(16) DEFAULT NULL,
  pwd_days_type varchar(16) DEFAULT NULL,
  pwd_overdue_days int(11) DEFAULT NULL,
  pwd_reset_days int(11) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ums_role (
  uuid int(11) NOT NULL AUTO_INCREMENT,
  name varchar(128) DEFAULT NULL,
  PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- role <-> menu; menu_id holds ums_menu.id as text
CREATE TABLE IF NOT EXISTS ums_role_related_menu (
  id varchar(64) NOT NULL,
  role_uuid varchar(64) DEFAULT NULL,
  menu_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_ums_rrm_role (role_uuid),
  KEY idx_ums_rrm_menu (menu_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- menus; identifier = 2 digits per level (max 3 levels), module = licence module (0 = always shown)
CREATE TABLE IF NOT EXISTS ums_menu (
  id int(11) NOT NULL AUTO_INCREMENT,
  identifier varchar(16) DEFAULT NULL,
  name varchar(64) DEFAULT NULL,
  is_hyperlink int(11) NOT NULL DEFAULT 0,
  icon varchar(128) DEFAULT NULL,
  url varchar(512) DEFAULT NULL,
  parameter varchar(512) DEFAULT NULL,
  description varchar(512) DEFAULT NULL,
  temp1 varchar(255) DEFAULT NULL,
  temp2 varchar(255) DEFAULT NULL,
  created_user varchar(64) DEFAULT NULL,
  modified_user varchar(64) DEFAULT NULL,
  modified_time datetime DEFAULT NULL,
  is_default int(11) NOT NULL DEFAULT 0,
  is_homepage int(11) NOT NULL DEFAULT 0,
  module int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_ums_menu_identifier (identifier)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- per-user shortcut menus (MyBatis UserMenuMapper)
CREATE TABLE IF NOT EXISTS ums_user_menu (
  uuid varchar(64) NOT NULL,
  ums_user_id varchar(64) DEFAULT NULL,
  ums_menu_id int(11) DEFAULT NULL,
  sort_number int(11) DEFAULT NULL,
  PRIMARY KEY (uuid),
  KEY idx_ums_user_menu_user (ums_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- branches (organisation tree); level = parent level + 2 digits, root "00"
CREATE TABLE IF NOT EXISTS topo_branch (
  id int(11) NOT NULL AUTO_INCREMENT,
  branch_name varchar(128) DEFAULT NULL,
  branch_desc varchar(512) DEFAULT NULL,
  level varchar(64) DEFAULT NULL,
  parent_level varchar(64) DEFAULT NULL,
  created_user varchar(64) DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_branch_level (level),
  KEY idx_topo_branch_parent (parent_level)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stored licences (encrypted text only); id AUTO_INCREMENT because the entity always inserts id 0
CREATE TABLE IF NOT EXISTS ums_license (
  id int(11) NOT NULL AUTO_INCREMENT,
  created_time datetime DEFAULT NULL,
  license_info_encrypt text DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- logs stored by LogConsumer from the JMS queues businessLogQueue / systemLogQueue
CREATE TABLE IF NOT EXISTS ums_business_log (
  id bigint(20) NOT NULL AUTO_INCREMENT,
  user_name varchar(64) DEFAULT NULL,
  level varchar(16) DEFAULT NULL,
  log_type varchar(32) DEFAULT NULL,
  operator_content text DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_ums_business_log_time (create_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ums_system_log (
  id bigint(20) NOT NULL AUTO_INCREMENT,
  user_name varchar(64) DEFAULT NULL,
  level varchar(16) DEFAULT NULL,
  log_type varchar(32) DEFAULT NULL,
  operator_content text DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_ums_system_log_time (create_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Devices (nodes) area: basic/node

CREATE TABLE IF NOT EXISTS topo_node (
  id int(11) NOT NULL AUTO_INCREMENT,
  ip varchar(128) DEFAULT NULL,
  uuid varchar(64) DEFAULT NULL,
  type varchar(16) DEFAULT NULL,
  device_name varchar(255) DEFAULT NULL,
  device_template_id varchar(128) DEFAULT NULL,
  imported_name varchar(255) DEFAULT NULL,
  hostname varchar(255) DEFAULT NULL,
  created_time datetime DEFAULT NULL,
  created_user varchar(64) DEFAULT NULL,
  modified_time datetime DEFAULT NULL,
  modified_user varchar(64) DEFAULT NULL,
  plugin_id varchar(128) DEFAULT NULL,
  credential_uuid varchar(64) DEFAULT NULL,
  push_credential_uuid varchar(64) DEFAULT NULL,
  gather_id varchar(64) DEFAULT NULL,
  device_log_uuid varchar(64) DEFAULT NULL,
  version varchar(64) DEFAULT NULL,
  controller_id varchar(128) DEFAULT NULL,
  port_number int(11) DEFAULT NULL,
  timeout int(11) DEFAULT NULL,
  gather_type int(11) DEFAULT NULL,
  gather_cycle varchar(64) DEFAULT NULL,
  custom_python_path varchar(512) DEFAULT NULL,
  vendor_id varchar(64) DEFAULT NULL,
  vendor_name varchar(128) DEFAULT NULL,
  origin int(11) DEFAULT NULL,
  state int(11) DEFAULT NULL,
  file_path varchar(512) DEFAULT NULL,
  node_group int(11) DEFAULT NULL,
  model_number varchar(128) DEFAULT NULL,
  description varchar(1024) DEFAULT NULL,
  include_routing bit(1) DEFAULT NULL,
  web_url varchar(512) DEFAULT NULL,
  web_href varchar(512) DEFAULT NULL,
  branch_level varchar(64) DEFAULT NULL,
  account_id int(11) DEFAULT NULL,
  probe_ip varchar(128) DEFAULT NULL,
  probe_token varchar(255) DEFAULT NULL,
  task_type varchar(64) DEFAULT NULL,
  task_uuid varchar(64) DEFAULT NULL,
  skip_analysis varchar(8) DEFAULT NULL,
  to_same_inbound varchar(8) DEFAULT NULL,
  layer_two_device varchar(8) DEFAULT NULL,
  is_change_warn int(11) DEFAULT NULL,
  charset varchar(32) DEFAULT NULL,
  next_hop_ip varchar(128) DEFAULT NULL,
  business_subnet varchar(16) DEFAULT NULL,
  bundle_id varchar(64) DEFAULT NULL,
  log_detail_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_node_ip (ip),
  KEY idx_topo_node_uuid (uuid),
  KEY idx_topo_node_gather_id (gather_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_node_history (
  id int(11) NOT NULL AUTO_INCREMENT,
  ip varchar(128) DEFAULT NULL,
  version int(11) DEFAULT NULL,
  sub_version int(11) DEFAULT NULL,
  origin int(11) DEFAULT NULL,
  state int(11) DEFAULT NULL,
  text_id int(11) DEFAULT NULL,
  change_flog int(11) DEFAULT NULL,
  file_path varchar(512) DEFAULT NULL,
  msg text,
  md5sum varchar(64) DEFAULT NULL,
  created_time datetime DEFAULT NULL,
  created_user varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_node_history_ip (ip)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_node_history_text (
  id varchar(64) NOT NULL,
  text longtext,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_node_routetable_history (
  id int(11) NOT NULL AUTO_INCREMENT,
  ip varchar(128) DEFAULT NULL,
  version int(11) DEFAULT NULL,
  state int(11) DEFAULT NULL,
  origin int(11) DEFAULT NULL,
  change_flog int(11) DEFAULT NULL,
  file_path varchar(512) DEFAULT NULL,
  created_user varchar(64) DEFAULT NULL,
  md5sum varchar(64) DEFAULT NULL,
  created_time datetime DEFAULT NULL,
  data_version int(11) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_node_rt_history_ip (ip)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- gather cycles: type 0 off / 1 time window (cron) / 2 interval (minute = interval minutes)
CREATE TABLE IF NOT EXISTS topo_node_frequency (
  id int(11) NOT NULL AUTO_INCREMENT,
  cycle_name varchar(255) DEFAULT NULL,
  created_time datetime DEFAULT NULL,
  type int(11) DEFAULT NULL,
  cycle_type int(11) DEFAULT NULL,
  week varchar(64) DEFAULT NULL,
  hour varchar(16) DEFAULT NULL,
  minute varchar(16) DEFAULT NULL,
  day varchar(64) DEFAULT NULL,
  alarm_email varchar(1024) DEFAULT NULL,
  branch_level varchar(64) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_node_group (
  id int(11) NOT NULL AUTO_INCREMENT,
  name varchar(255) DEFAULT NULL,
  description varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_node_account (
  id int(11) NOT NULL AUTO_INCREMENT,
  position varchar(255) DEFAULT NULL,
  model varchar(255) DEFAULT NULL,
  version varchar(255) DEFAULT NULL,
  nettime varchar(64) DEFAULT NULL,
  maintenance_person varchar(255) DEFAULT NULL,
  finalUpgradeTime varchar(64) DEFAULT NULL,
  remark varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_safety_device (
  id int(11) NOT NULL AUTO_INCREMENT,
  type varchar(16) DEFAULT NULL,
  device_name varchar(255) DEFAULT NULL,
  system_platform varchar(255) DEFAULT NULL,
  ip varchar(128) DEFAULT NULL,
  vendor_name varchar(128) DEFAULT NULL,
  position varchar(255) DEFAULT NULL,
  model varchar(255) DEFAULT NULL,
  version varchar(255) DEFAULT NULL,
  nettime varchar(64) DEFAULT NULL,
  responsible_person varchar(255) DEFAULT NULL,
  finalUpgradeTime varchar(64) DEFAULT NULL,
  remark varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_credential (
  uuid varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  login_name varchar(255) DEFAULT NULL,
  login_password varchar(512) DEFAULT NULL,
  enable_user_name varchar(255) DEFAULT NULL,
  enable_password varchar(512) DEFAULT NULL,
  branch_level varchar(64) DEFAULT NULL,
  PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- engine dictionary: one row per device type + vendor version; models/templates/controllers/plugins are JSON arrays
CREATE TABLE IF NOT EXISTS topo_engine_dict (
  id int(11) NOT NULL AUTO_INCREMENT,
  type varchar(32) DEFAULT NULL,
  vendor_id varchar(64) DEFAULT NULL,
  vendor_name varchar(128) DEFAULT NULL,
  version varchar(64) DEFAULT NULL,
  version_type varchar(64) DEFAULT NULL,
  version_id varchar(64) DEFAULT NULL,
  models text,
  templates text,
  controllers text,
  plugins text,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- log configs per device (read only here: NodeDAO.findAll counts rows by dev_id)
CREATE TABLE IF NOT EXISTS topo_policy_dev_config (
  id int(11) NOT NULL AUTO_INCREMENT,
  dev_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_policy_dev_config_dev (dev_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_node_style (
  uuid varchar(32) NOT NULL,
  type varchar(16) DEFAULT NULL,
  node_uuid varchar(64) DEFAULT NULL,
  icon_name varchar(255) DEFAULT NULL,
  note varchar(1024) DEFAULT NULL,
  c1 varchar(255) DEFAULT NULL,
  c2 varchar(255) DEFAULT NULL,
  c3 varchar(255) DEFAULT NULL,
  c4 varchar(255) DEFAULT NULL,
  c5 varchar(255) DEFAULT NULL,
  c6 varchar(255) DEFAULT NULL,
  cjson text,
  created_time datetime DEFAULT NULL,
  modified_time datetime DEFAULT NULL,
  PRIMARY KEY (uuid),
  KEY idx_topo_node_style_type_node (type, node_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_node_probe_config (
  id int(11) NOT NULL AUTO_INCREMENT,
  device_id int(11) DEFAULT NULL,
  interface_uuid varchar(64) DEFAULT NULL,
  interface_name varchar(255) DEFAULT NULL,
  link_id varchar(64) DEFAULT NULL,
  link_name varchar(255) DEFAULT NULL,
  vlink_id varchar(64) DEFAULT NULL,
  vlink_name varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_node_probe_config_dev (device_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- discovered devices waiting to be taken over (status 0 to be confirmed, 1 managed)
CREATE TABLE IF NOT EXISTS topo_node_syn (
  id int(11) NOT NULL AUTO_INCREMENT,
  syn_code varchar(64) DEFAULT NULL,
  ip varchar(128) DEFAULT NULL,
  hostname varchar(255) DEFAULT NULL,
  device_name varchar(255) DEFAULT NULL,
  device_desc varchar(1024) DEFAULT NULL,
  device_type int(11) DEFAULT NULL,
  vendor_name varchar(128) DEFAULT NULL,
  vendor_id varchar(64) DEFAULT NULL,
  vendor_version varchar(64) DEFAULT NULL,
  vendor_type varchar(64) DEFAULT NULL,
  version_id varchar(64) DEFAULT NULL,
  model_number varchar(128) DEFAULT NULL,
  plugin_id varchar(128) DEFAULT NULL,
  device_template_id varchar(128) DEFAULT NULL,
  controller_id varchar(128) DEFAULT NULL,
  collection_type varchar(16) DEFAULT NULL,
  collection_port int(11) DEFAULT NULL,
  collection_timeout int(11) DEFAULT NULL,
  credential_uuid varchar(64) DEFAULT NULL,
  push_credential_uuid varchar(64) DEFAULT NULL,
  gather_cycle varchar(64) DEFAULT NULL,
  include_routing bit(1) DEFAULT NULL,
  is_change_warn int(11) DEFAULT NULL,
  charset varchar(32) DEFAULT NULL,
  status int(11) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  update_user varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_node_syn_ip (ip)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- user / dbbackup / relevance area (user.data.domain, dbbackup.data.domain, relevance.entity)

-- user.data.domain.User (entity TopoUser); native: select * from topo_user limit ?,200
CREATE TABLE IF NOT EXISTS topo_user (
  uuid varchar(32) NOT NULL,
  name varchar(255) DEFAULT NULL,
  ip varchar(64) DEFAULT NULL,
  note varchar(512) DEFAULT NULL,
  usergroupid varchar(32) DEFAULT NULL,
  created_time datetime(3) DEFAULT NULL,
  created_by varchar(255) DEFAULT NULL,
  modified_time datetime(3) DEFAULT NULL,
  origin varchar(16) DEFAULT NULL,
  PRIMARY KEY (uuid),
  KEY idx_topo_user_group (usergroupid),
  KEY idx_topo_user_name_ip (name, ip)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- user.data.domain.UserGroup: tree by pid ("0" root) and level_num (4 digits a level)
CREATE TABLE IF NOT EXISTS topo_user_group (
  uuid varchar(32) NOT NULL,
  name varchar(255) DEFAULT NULL,
  pid varchar(32) DEFAULT NULL,
  level_num varchar(64) DEFAULT NULL,
  subnet varchar(1024) DEFAULT NULL,
  note varchar(512) DEFAULT NULL,
  created_time datetime(3) DEFAULT NULL,
  created_by varchar(255) DEFAULT NULL,
  modified_time datetime(3) DEFAULT NULL,
  modified_by varchar(255) DEFAULT NULL,
  origin varchar(16) DEFAULT NULL,
  PRIMARY KEY (uuid),
  KEY idx_topo_user_group_pid (pid),
  KEY idx_topo_user_group_level (level_num)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- dbbackup.data.domain.BackupConfig: one row a key (weekautoBackup, keeptime)
CREATE TABLE IF NOT EXISTS topo_backup_config (
  id int NOT NULL AUTO_INCREMENT,
  configkey varchar(64) NOT NULL,
  configvalue varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_topo_backup_config_key (configkey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- dbbackup.data.domain.BackupRecord; native: delete ... where UNIX_TIMESTAMP(now())-UNIX_TIMESTAMP(time) > ?, order by time desc limit 1
CREATE TABLE IF NOT EXISTS topo_backup_record (
  id int NOT NULL AUTO_INCREMENT,
  filename varchar(255) DEFAULT NULL,
  position varchar(1024) DEFAULT NULL,
  size varchar(64) DEFAULT NULL,
  time datetime(3) DEFAULT NULL,
  description varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_topo_backup_record_time (time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- dbbackup.data.domain.BackupFtp (a single row is kept)
CREATE TABLE IF NOT EXISTS topo_backup_ftp (
  id varchar(32) NOT NULL,
  ftp_host varchar(64) DEFAULT NULL,
  ftp_port varchar(16) DEFAULT NULL,
  ftp_user varchar(255) DEFAULT NULL,
  ftp_folder varchar(1024) DEFAULT NULL,
  enabled varchar(8) DEFAULT NULL,
  create_time datetime(3) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- relevance.entity.UsmRelevanceSetEntity (UsmRelevanceSetMapper.xml); cascade_type 1 cascade peer, 2 fortress.
-- A second row with the same IP and type is refused (DuplicateKeyException).
CREATE TABLE IF NOT EXISTS usm_relevance_set (
  id int NOT NULL AUTO_INCREMENT,
  cascade_ip varchar(255) DEFAULT NULL,
  cascade_token text DEFAULT NULL,
  cascade_type int DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_usm_relevance_set_ip (cascade_ip, cascade_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- alarm / baseline area (alarm.domain, baseline.domain)

CREATE TABLE IF NOT EXISTS topo_job (
  uuid varchar(32) NOT NULL,
  type varchar(16) DEFAULT NULL,
  status varchar(16) DEFAULT NULL,
  process_info varchar(255) DEFAULT NULL,
  content text DEFAULT NULL,
  content_number int NOT NULL DEFAULT 0,
  created_time datetime(3) DEFAULT NULL,
  finished_time datetime(3) DEFAULT NULL,
  created_user varchar(255) DEFAULT NULL,
  time_consuming bigint NOT NULL DEFAULT 0,
  PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_alarm (
  uuid varchar(32) NOT NULL,
  job_uuid varchar(32) DEFAULT NULL,
  type varchar(16) DEFAULT NULL,
  level varchar(16) DEFAULT NULL,
  src_name varchar(255) DEFAULT NULL,
  src_uuid varchar(255) DEFAULT NULL,
  src_subnet_uuid varchar(255) DEFAULT NULL,
  dst_name varchar(255) DEFAULT NULL,
  dst_uuid varchar(255) DEFAULT NULL,
  dst_subnet_uuid varchar(255) DEFAULT NULL,
  content text DEFAULT NULL,
  content_number int DEFAULT NULL,
  status varchar(16) DEFAULT NULL,
  user_name varchar(255) DEFAULT NULL,
  created_time datetime(3) DEFAULT NULL,
  finished_time datetime(3) DEFAULT NULL,
  PRIMARY KEY (uuid),
  KEY idx_topo_alarm_type_finished (type, finished_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_alarm_detail (
  uuid varchar(32) NOT NULL,
  job_uuid varchar(32) DEFAULT NULL,
  alarm_uuid varchar(32) DEFAULT NULL,
  type varchar(16) DEFAULT NULL,
  level varchar(16) DEFAULT NULL,
  src_name varchar(255) DEFAULT NULL,
  src_uuid varchar(255) DEFAULT NULL,
  src_subnet_uuid varchar(255) DEFAULT NULL,
  dst_name varchar(255) DEFAULT NULL,
  dst_uuid varchar(255) DEFAULT NULL,
  dst_subnet_uuid varchar(255) DEFAULT NULL,
  content text DEFAULT NULL,
  content_number int NOT NULL DEFAULT 0,
  status varchar(16) DEFAULT NULL,
  user_name varchar(255) DEFAULT NULL,
  created_time datetime(3) DEFAULT NULL,
  finished_time datetime(3) DEFAULT NULL,
  definition_allowed varchar(16) DEFAULT NULL,
  actual_allowed varchar(16) DEFAULT NULL,
  PRIMARY KEY (uuid),
  KEY idx_topo_alarm_detail_alarm (alarm_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_alarm_passage (
  uuid varchar(32) NOT NULL,
  alarm_detail_uuid varchar(32) DEFAULT NULL,
  src_node_uuid varchar(255) DEFAULT NULL,
  dst_node_uuid varchar(255) DEFAULT NULL,
  ip4_src_addresses text DEFAULT NULL,
  ip4_dst_addresses text DEFAULT NULL,
  dst_ports text DEFAULT NULL,
  protocols text DEFAULT NULL,
  temp1 text DEFAULT NULL,
  temp6 text DEFAULT NULL,
  PRIMARY KEY (uuid),
  KEY idx_topo_alarm_passage_detail (alarm_detail_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- settings as key/value rows per group (mailServer, mail ...); `key` is the id
CREATE TABLE IF NOT EXISTS topo_config (
  `key` varchar(128) NOT NULL,
  val varchar(1024) DEFAULT NULL,
  `group` varchar(128) DEFAULT NULL,
  PRIMARY KEY (`key`),
  KEY idx_topo_config_group (`group`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_baseline_folder (
  uuid varchar(32) NOT NULL,
  src_folder_uuid varchar(255) DEFAULT NULL,
  dst_folder_uuid varchar(255) DEFAULT NULL,
  allowed varchar(16) DEFAULT NULL,
  created_time datetime DEFAULT NULL,
  modified_time datetime DEFAULT NULL,
  PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_baseline_business (
  uuid varchar(32) NOT NULL,
  src_business_uuid varchar(255) DEFAULT NULL,
  dst_business_uuid varchar(255) DEFAULT NULL,
  allowed varchar(16) DEFAULT NULL,
  created_time datetime DEFAULT NULL,
  modified_time datetime DEFAULT NULL,
  PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_baseline_business_related_folder (
  uuid varchar(32) NOT NULL,
  src_business_uuid varchar(255) DEFAULT NULL,
  src_folder_uuid varchar(255) DEFAULT NULL,
  dst_business_uuid varchar(255) DEFAULT NULL,
  dst_folder_uuid varchar(255) DEFAULT NULL,
  allowed varchar(16) DEFAULT NULL,
  created_time datetime DEFAULT NULL,
  modified_time datetime DEFAULT NULL,
  PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- basic-other area: assets, asset groups, asset dictionary, businesses, business groups,
-- layers and routes, policy remarks and policy statistics.

CREATE TABLE IF NOT EXISTS topo_asset (
    uuid             VARCHAR(64)  NOT NULL,
    name             VARCHAR(128) DEFAULT NULL,
    type_id          INT          DEFAULT NULL,
    manufacturer_id  INT          DEFAULT NULL,
    product_model    VARCHAR(128) DEFAULT NULL,
    ip_address       VARCHAR(128) DEFAULT NULL,
    asset_group      VARCHAR(32)  DEFAULT NULL,
    integrity_level  INT          NOT NULL DEFAULT 1,
    usability_level  INT          NOT NULL DEFAULT 1,
    security_level   INT          NOT NULL DEFAULT 1,
    importance_level INT          NOT NULL DEFAULT 1,
    business_type    INT          NOT NULL DEFAULT 1,
    os               VARCHAR(128) DEFAULT '',
    asset_desc       VARCHAR(255) DEFAULT NULL,
    ip_mask          VARCHAR(64)  DEFAULT NULL,
    created_time     DATETIME     DEFAULT NULL,
    modified_time    DATETIME     DEFAULT NULL,
    PRIMARY KEY (uuid),
    KEY idx_topo_asset_group (asset_group),
    KEY idx_topo_asset_ip (ip_address)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_asset_group (
    id          INT          NOT NULL AUTO_INCREMENT,
    name        VARCHAR(128) DEFAULT NULL,
    description VARCHAR(255) DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_dict_asset_type (
    id   INT          NOT NULL,
    name VARCHAR(128) DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_dict_asset_manufacturer (
    id   INT          NOT NULL,
    name VARCHAR(128) DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_business (
    uuid          VARCHAR(64)  NOT NULL,
    name          VARCHAR(128) DEFAULT NULL,
    subnet_uuid   VARCHAR(64)  DEFAULT NULL,
    created_time  DATETIME     DEFAULT NULL,
    modified_time DATETIME     DEFAULT NULL,
    PRIMARY KEY (uuid),
    KEY idx_topo_business_subnet (subnet_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_business_group (
    id          INT          NOT NULL AUTO_INCREMENT,
    name        VARCHAR(128) DEFAULT NULL,
    description VARCHAR(255) DEFAULT NULL,
    create_time DATETIME     DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_business_related_asset (
    uuid          VARCHAR(64)  NOT NULL,
    business_uuid VARCHAR(64)  DEFAULT NULL,
    asset_uuid    VARCHAR(64)  DEFAULT NULL,
    protocol      VARCHAR(32)  DEFAULT NULL,
    port          VARCHAR(64)  DEFAULT NULL,
    dst_port      VARCHAR(64)  DEFAULT NULL,
    mainip        VARCHAR(64)  DEFAULT NULL,
    PRIMARY KEY (uuid),
    KEY idx_tbra_business (business_uuid),
    KEY idx_tbra_asset (asset_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_business_related_group (
    uuid          VARCHAR(64) NOT NULL,
    business_uuid VARCHAR(64) DEFAULT NULL,
    group_id      INT         DEFAULT NULL,
    PRIMARY KEY (uuid),
    KEY idx_tbrg_business (business_uuid),
    KEY idx_tbrg_group (group_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Entity tables of BusinessCorrelationNodeStyle / BusinessRelatedFolderCorrelationNodeStyle
-- (no @Table, so their default names); no SQL reads them today.
CREATE TABLE IF NOT EXISTS business_correlation_node_style (
    uuid              VARCHAR(64) NOT NULL,
    src_business_uuid VARCHAR(64) DEFAULT NULL,
    dst_business_uuid VARCHAR(64) DEFAULT NULL,
    allowed           VARCHAR(16) DEFAULT NULL,
    created_time      DATETIME    DEFAULT NULL,
    modified_time     DATETIME    DEFAULT NULL,
    PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS business_related_folder_correlation_node_style (
    uuid                     VARCHAR(64) NOT NULL,
    src_business_uuid        VARCHAR(64) DEFAULT NULL,
    src_folder_uuid          VARCHAR(64) DEFAULT NULL,
    dst_business_uuid        VARCHAR(64) DEFAULT NULL,
    dst_folder_uuid          VARCHAR(64) DEFAULT NULL,
    allowed                  VARCHAR(16) DEFAULT NULL,
    src_business_subnet_uuid VARCHAR(64) DEFAULT NULL,
    dst_business_subnet_uuid VARCHAR(64) DEFAULT NULL,
    created_time             DATETIME    DEFAULT NULL,
    modified_time            DATETIME    DEFAULT NULL,
    PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_layer (
    uuid          VARCHAR(64)  NOT NULL,
    name          VARCHAR(128) DEFAULT NULL,
    is_default    INT          DEFAULT 0,
    created_time  DATETIME     DEFAULT NULL,
    modified_time DATETIME     DEFAULT NULL,
    PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_route (
    uuid          VARCHAR(64) NOT NULL,
    name          VARCHAR(64) DEFAULT NULL,
    content       LONGTEXT,
    layer_uuid    VARCHAR(64) DEFAULT NULL,
    created_time  DATETIME    DEFAULT NULL,
    modified_time DATETIME    DEFAULT NULL,
    created_user  VARCHAR(64) DEFAULT NULL,
    PRIMARY KEY (uuid),
    KEY idx_topo_route_layer (layer_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- layer_info: LayerInfo (basic.layer) plus branch_level, read by userms BranchRepository.
CREATE TABLE IF NOT EXISTS layer_info (
    layer_id      INT          NOT NULL,
    layer_uuid    VARCHAR(64)  DEFAULT NULL,
    layer_name    VARCHAR(128) DEFAULT NULL,
    layer_desc    VARCHAR(255) DEFAULT NULL,
    is_default    VARCHAR(8)   DEFAULT NULL,
    branch_level  VARCHAR(64)  DEFAULT NULL,
    created_time  DATETIME     DEFAULT NULL,
    modified_time DATETIME     DEFAULT NULL,
    PRIMARY KEY (layer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_strategy_expand (
    id                 INT          NOT NULL AUTO_INCREMENT,
    node_id            VARCHAR(64)  DEFAULT NULL,
    strategy_id        VARCHAR(128) DEFAULT NULL,
    comment            TEXT,
    strategy_loose_num INT          DEFAULT NULL,
    strategy_score     INT          DEFAULT NULL,
    create_time        DATETIME     DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id),
    KEY idx_tse_node_strategy (node_id, strategy_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_policy_flow_statis (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    uuid        VARCHAR(128) DEFAULT NULL,
    byte_up     BIGINT       DEFAULT 0,
    byte_down   BIGINT       DEFAULT 0,
    create_time DATETIME     DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id),
    KEY idx_tpfs_uuid_time (uuid, create_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_policy_session_hit_statis (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    policy_uuid VARCHAR(128) DEFAULT NULL,
    hit_count   BIGINT       DEFAULT 0,
    atom_count  BIGINT       DEFAULT 0,
    start_time  DATETIME     DEFAULT NULL,
    end_time    DATETIME     DEFAULT NULL,
    PRIMARY KEY (id),
    KEY idx_tpshs_policy (policy_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- baseline2 area (baseline2.dao MyBatis mappers)

CREATE TABLE IF NOT EXISTS topo_baseline_access_config (
  id int NOT NULL AUTO_INCREMENT,
  src_domain_uuid varchar(255) DEFAULT NULL,
  dst_domain_uuid varchar(255) DEFAULT NULL,
  enable_access int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_baseline_access_pair (src_domain_uuid, dst_domain_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_baseline_alarm_detail (
  id bigint NOT NULL AUTO_INCREMENT,
  src_domain_uuid varchar(255) DEFAULT NULL,
  dst_domain_uuid varchar(255) DEFAULT NULL,
  src_subnet_uuid varchar(255) DEFAULT NULL,
  dst_subnet_uuid varchar(255) DEFAULT NULL,
  src_ip_start bigint DEFAULT NULL,
  src_ip_end bigint DEFAULT NULL,
  dst_ip_start bigint DEFAULT NULL,
  dst_ip_end bigint DEFAULT NULL,
  dst_port_start int DEFAULT NULL,
  dst_port_end int DEFAULT NULL,
  protocol_start int DEFAULT NULL,
  protocol_end int DEFAULT NULL,
  created_date datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_baseline_alarm_created (created_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topo_baseline_trust (
  id int NOT NULL AUTO_INCREMENT,
  src_domain_uuid varchar(255) DEFAULT NULL,
  src_subnet_uuid varchar(255) DEFAULT NULL,
  src_subnet_text varchar(255) DEFAULT NULL,
  src_address varchar(255) DEFAULT NULL,
  dst_domain_uuid varchar(255) DEFAULT NULL,
  dst_subnet_uuid varchar(255) DEFAULT NULL,
  dst_subnet_text varchar(255) DEFAULT NULL,
  dst_address varchar(255) DEFAULT NULL,
  dst_port_type varchar(16) DEFAULT NULL,
  dst_port varchar(1024) DEFAULT NULL,
  dst_port_start int DEFAULT NULL,
  dst_port_end int DEFAULT NULL,
  protocol varchar(64) DEFAULT NULL,
  remark varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

