package com.nortevio.data;

import com.nortevio.data.gp.FamousTeacherOptional;

import java.io.Serializable;
import java.util.List;

/**
 * The stocks the chief and gold teachers picked; type tells which teacher.
 */
public class FamousTeacherOptionalResult implements Serializable {
    public int code;
    public String message;
    public int type;
    public List<FamousTeacherOptional> data;

    public boolean isSuccess() {
        return code == 1;
    }
}
