/*
 * Maps one row of the "users" table for LiteOrm, with each public field bound to the column named
 * in its annotation. login_id carries @Unique, so two rows with the same value conflict in the
 * database. The int columns cntcs and syjzqx read 0 when they were never set.
 */
package com.pelratro.ydxgy.data;

import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

@Table("users")
public class User {
    /**
     * Assigned by the caller rather than generated, because of BY_MYSELF; saving a row whose key
     * is already stored targets that existing key.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("npolice_id")
    public String npolice_id;
    /**
     * 警员ID
     */
    @Column("pid")
    public String pid;

    @Column("slogin_id")
    public String slogin_id;
    /**
     * 用户名
     */
    @Unique
    @Column("login_id")
    public String login_id;
    /**
     * 姓名
     */
    @Column("name")
    public String name;
    /**
     * 密码
     */
    @Column("login_pwd")
    public String login_pwd;
    /**
     * 用户编码
     */
    @Column("sunit_code")
    public String sunit_code;
    /**
     * 区县ID
     */
    @Column("qu_id")
    public String qu_id;
    /**
     * 区县名
     */
    @Column("qu_name")
    public String qu_name;
    /**
     * 单位ID
     */
    @Column("org_id")
    public String org_id;
    /**
     * 单位名
     */
    @Column("org_name")
    public String org_name;
    /**
     * 责任区名
     */
    @Column("duty_area_name")
    public String duty_area_name;
    /**
     * 用户类型
     */
    @Column("user_type_name")
    public String user_type_name;
    /**
     * 健康状态
     */
    @Column("shealth")
    public String shealth;
    /**
     * 今年出场次数
     */
    @Column("cntcs")
    public int cntcs;
    /**
     * 已经登录权限
     */
    @Column("syjzqx")
    public int syjzqx;
}
