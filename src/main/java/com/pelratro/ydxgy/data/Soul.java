/*
 * Holds only an id that LiteOrm fills from an auto-incremented "_id" column.
 */
package com.pelratro.ydxgy.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;

public class Soul {
	/**
	 * 灵魂标识
	 */
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	@Column("_id")
	public long id;
}
