package com.brivario.taopingmaster.bean.authority;

/**
 * 用户角色列表和好友列表 (getUserRoleListAndFriendList); no caller reads it.
 */
public class AuthoreGroupDto {
}
