package com.brivario.taopingmaster.bean.authority;

/**
 * 用户权限 (findUserAuthority), pid > 0 marks a granted sub-authority.
 */
public class Authority {

    private Long pid;
    private String authorityname;

    public Long getPid() {
        return pid;
    }

    public String getAuthorityname() {
        return authorityname;
    }
}
