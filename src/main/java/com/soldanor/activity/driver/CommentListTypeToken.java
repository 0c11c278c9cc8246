/*
 * Subclass that keeps the full generic type ArrayList<CommentEntity> at runtime, so Gson can turn
 * a JSON array into that list through getType().
 */
package com.soldanor.activity.driver;

import com.google.gson.reflect.TypeToken;
import com.soldanor.activity.entitys.CommentEntity;

import java.util.ArrayList;

/** Gson解析评价列表所用的类型 */
class CommentListTypeToken extends TypeToken<ArrayList<CommentEntity>> {

	CommentListTypeToken(FragmentCmtList fragment) {
	}
}
