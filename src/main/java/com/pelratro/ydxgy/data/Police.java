/*
 * Maps one row of the "polices" table for LiteOrm, with each public String field bound to the
 * column named in its annotation.
 */
package com.pelratro.ydxgy.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

@Table("polices")
public class Police
{
    /**
     * BY_MYSELF means LiteOrm will not generate yhbh; the caller must set it before saving.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("yhbh")
    public String yhbh;

    @Column("xm")
    public String xm;
    @Column("gwmc")
    public String gwmc;
    @Column("lxdh")
    public String lxdh;
    @Column("gmsfhm")
    public String gmsfhm;
    @Column("dwmc")
    public String dwmc;
    @Column("dwbh")
    public String dwbh;
    @Column("djsj")
    public String djsj;
    @Column("zt")
    public String zt;
    @Column("slogin_id")
    public String slogin_id;


}
