/*
 * Pairs an H code and name with an S code and name; the no-argument constructor gives empty
 * strings rather than nulls.
 */
package com.lge.lgworld.ui.comp.data;

public class ReportProblemType {

    public String m_sHCode;
    public String m_sHName;
    public String m_sSCode;
    public String m_sSName;

    public ReportProblemType(String a_sHCode, String a_sHName, String a_sSCode, String a_sSName) {
        m_sHCode = a_sHCode;
        m_sHName = a_sHName;
        m_sSCode = a_sSCode;
        m_sSName = a_sSName;
    }

    public ReportProblemType() {
        m_sHCode = "";
        m_sHName = "";
        m_sSCode = "";
        m_sSName = "";
    }
}
