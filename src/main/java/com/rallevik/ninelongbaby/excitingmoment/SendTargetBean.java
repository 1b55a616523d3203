package com.rallevik.ninelongbaby.excitingmoment;

/**
 * A send target: an organization id paired with a class id, both held as plain strings.
 */
public class SendTargetBean {
	private String OrgId;
	private String ClassId;
	/**
	 * @return the orgId
	 */
	public String getOrgId() {
		return OrgId;
	}

	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	/**
	 * @return the classId
	 */
	public String getClassId() {
		return ClassId;
	}

	/**
	 * @param classId the classId to set
	 */
	public void setClassId(String classId) {
		ClassId = classId;
	}
}
