package com.lge.lgworld.ui.comp.data;

/**
 * Id, file path and app name for one install. Each field starts as an empty string rather than
 * null, but the setters store whatever they are given, null included.
 */
public class InstallInfo {

    private String m_sId = "";
    private String m_sFilePath = "";
    private String m_sAppName = "";

    /**
     * m_sId 의 Getter funtion
     *
     * @return m_sId 의 변수값
     */
    public String getId() {
        return m_sId;
    }

    /**
     * m_sId 의 Setter funtion
     *
     * @param a_sId m_sId 에 set하려는 변수값
     */
    public void setId(String a_sId) {
        m_sId = a_sId;
    }

    /**
     * m_sFilePath 의 Getter funtion
     *
     * @return m_sFilePath 의 변수값
     */
    public String getFilePath() {
        return m_sFilePath;
    }

    /**
     * m_sFilePath 의 Setter funtion
     *
     * @param a_sFilePath m_sFilePath 에 set하려는 변수값
     */
    public void setFilePath(String a_sFilePath) {
        m_sFilePath = a_sFilePath;
    }

    /**
     * m_sAppName 의 Getter funtion
     *
     * @return m_sAppName 의 변수값
     */
    public String getAppName() {
        return m_sAppName;
    }

    /**
     * m_sAppName 의 Setter funtion
     *
     * @param a_sAppName m_sAppName 에 set하려는 변수값
     */
    public void setAppName(String a_sAppName) {
        m_sAppName = a_sAppName;
    }
}
