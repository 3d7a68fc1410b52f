/*
 * Plain mutable holder; SubmitExtraDataUtil copies all four fields into the JSON it sends as
 * command 10002. Strings left unset stay null and dataType stays 0.
 */
package com.ck.sdk.bean;

/**
 * 游戏提交的玩家数据
 */
public class UserExtraData {

	private int dataType;
	private String roleID;
	private String roleName;
	private String serverID;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}
}
