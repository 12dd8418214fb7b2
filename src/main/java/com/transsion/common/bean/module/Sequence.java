/*
 * Carries one set of path fields, a file name, a suffix and two Integer values, as a plain holder
 * with no logic.
 */
package com.transsion.common.bean.module;

public  class Sequence{
    private String pathFileName;
    /**
     * Boxed Integer rather than int, so an unset value is null. Assigning it to an int, such as
     * the parameter of ModuleLayer's setPathNumber, throws NullPointerException.
     */
    private Integer pathNumber;
    private String pathSuffix;
    private Integer startIndex;

    public String getPathFileName() {
        return pathFileName;
    }

    public Integer getPathNumber() {
        return pathNumber;
    }

    public String getPathSuffix() {
        return pathSuffix;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setPathFileName(String pathFileName) {
        this.pathFileName = pathFileName;
    }

    public void setPathNumber(Integer pathNumber) {
        this.pathNumber = pathNumber;
    }

    public void setPathSuffix(String pathSuffix) {
        this.pathSuffix = pathSuffix;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }
}
