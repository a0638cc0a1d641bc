/*
 * Holds a status lookup result as four strings: uti, statuses, result type and result error. Each
 * defaults to an empty string, so getters return "" rather than null until a setter stores another
 * value.
 */
package com.brivaro.libpositive.wrappers;

public class PositiveStatusFromDbResult {

    String uti = "";
    String statuses = "";
    String resultType = "";
    String resultError = "";

    public void setResultError(String resultError) {
        this.resultError = resultError;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setStatuses(String statuses) {
        this.statuses = statuses;
    }


    public void setUti(String uti) {
        this.uti = uti;
    }

    public String getUti() {
        return uti;
    }

    public String getStatuses() {
        return statuses;
    }

    public String getResultType() {
        return resultType;
    }

    public String getResultError() {
        return resultError;
    }

}
