/*
 * Plain data holder for an invite request's sender names, group, date and reason, plus an enum of
 * invite states.
 */
package com.pribetia.im.domain;

public class InviteMessage {
	public int id;
	public String realname;
	public String nickname;
	public String groupId;
	public String requestDate;
	public String requestReason;

    public enum InviteMesageStatus{
        BEINVITEED, BEREFUSED, BEAGREED, BEAPPLYED, AGREED, REFUSED
    }
}
