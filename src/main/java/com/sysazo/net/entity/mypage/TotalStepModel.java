/*
 * Serializable pair of a record start date string and an accumulated step count.
 */
package com.sysazo.net.entity.mypage;

import java.io.Serializable;

public class TotalStepModel implements Serializable {

    private static final long serialVersionUID = -3744151685010292635L;

    public String recordStartDate;

    public int totalStep;

}
