/*
 * Sugar ORM record that stores one log payload string with its key.
 */
package com.tormefen.obd.log.models

import com.orm.SugarRecord

class LogModel() : SugarRecord() {
    var data:String?=""
    var key:String?=""

    constructor(data: String,key: String) : this() {
        this.data = data
        this.key = key
    }
}
