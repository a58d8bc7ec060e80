package com.melvadex.syrotro.data

/**
 * Plain class, so no value equality; timestamps and isDeleted are Strings, not Booleans.
 */
class HotWordData(var id: Int,//	id
                  var keyWord: String,//	关键词
                  var keyType: String,//	类型
                  var createdAt: String,//	创建时间
                  var updatedAt: String,//	更新时间
                  var isDeleted: String//	是否删除
)
