// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Teams, seen from the current account. Failure codes: 1000 not logged in, 802 no permission,
 * 803 no such team, 804 not a member, 806 too many teams, 808 application sent, 809 already a member.
 */
public interface TeamService {
    /** The current account owns the new team; the members join at once. Verify type Apply and invite mode Manager unless the fields say otherwise. */
    InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, List<String> members);

    /** Free: joins and answers the team; Apply: keeps the application and fails with 808; Private: 802. */
    InvocationFuture<Team> applyJoinTeam(String teamId, String postscript);

    /** The owner lets an applicant in. */
    InvocationFuture<Void> passApply(String teamId, String account);

    InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);

    /** The owner hands the team to a member, and leaves it if quit. */
    InvocationFuture<Void> transferTeam(String teamId, String account, boolean quit);

    InvocationFuture<Void> addMembers(String teamId, List<String> accounts);

    /** The owner removes a member. */
    InvocationFuture<Void> removeMember(String teamId, String account);

    InvocationFuture<Team> queryTeam(String teamId);

    /** The teams the current account is in. */
    InvocationFuture<List<Team>> queryTeamList();

    List<Team> queryTeamListBlock();

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);
}
