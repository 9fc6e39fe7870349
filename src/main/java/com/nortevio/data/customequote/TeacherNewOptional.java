/*
 * ActiveAndroid row pairing a teacher type with one stock code; a type with several picks takes
 * several rows.
 */
package com.nortevio.data.customequote;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The latest stock picks of a teacher type.
 */
@Table(name = "teacher_new_optional")
public class TeacherNewOptional extends Model {
    @Column(name = "type")
    public String type;
    @Column(name = "stock_code")
    public String stockCode;
}
