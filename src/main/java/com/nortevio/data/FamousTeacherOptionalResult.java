/*
 * A Serializable reply, so the data list and each FamousTeacherOptional must be serializable too,
 * or writing it throws NotSerializableException.
 */
package com.nortevio.data;

import com.nortevio.data.gp.FamousTeacherOptional;

import java.io.Serializable;
import java.util.List;

/**
 * The stocks the chief and gold teachers picked; type tells which teacher. Sent like
 * CustomResult by the same service: success, message, data.
 */
public class FamousTeacherOptionalResult implements Serializable {
    public boolean success;
    public String message;
    public int type;
    public List<FamousTeacherOptional> data;

    public boolean isSuccess() {
        return success;
    }
}
