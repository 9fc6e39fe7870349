/*
 * Same two columns as TeacherNewOptional but its own table, so the earlier and the latest picks of
 * one type are kept apart.
 */
package com.nortevio.data.customequote;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Stock picks of a teacher type seen before.
 */
@Table(name = "teacher_old_optional")
public class TeacherOldOptional extends Model {
    @Column(name = "type")
    public String type;
    @Column(name = "stock_code")
    public String stockCode;
}
