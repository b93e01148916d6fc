/*
 * The read state built by SqliteSiteDao.getSiteInfo and tested by isRead, which looks for ",name,"
 * in the list with a comma appended.
 */
package com.gartetor.document;

/** A cached item's read state: the users who read it, each preceded by a comma. */
public class RssSiteInfo {
	private String id;
	private String alreadyReadedUsers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlreadyReadedUsers() {
		return alreadyReadedUsers;
	}

	public void setAlreadyReadedUsers(String alreadyReadedUsers) {
		this.alreadyReadedUsers = alreadyReadedUsers;
	}
}
