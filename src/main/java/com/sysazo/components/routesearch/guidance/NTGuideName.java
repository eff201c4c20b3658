package com.sysazo.components.routesearch.guidance;

/**
 * 名称情報
 * 
 */
public class NTGuideName {
    private String m_name;			// 名前
    private String m_name_kana;		// 読み

    public NTGuideName(){
        this.m_name = null;
        this.m_name_kana = null;
    }

    /**
     * コピーコンストラクタ
     *
     * @param instance コピーするクラス
     */
    public NTGuideName(final NTGuideName instance) {
        // With a null source, both fields stay null, the same as with the no-argument constructor.
        if (instance == null) {
            return;
        }

        // Only the String references are copied, which is enough because String values cannot be
        // changed.
        m_name = instance.m_name;
        m_name_kana = instance.m_name_kana;
    }

    /**
     * コンストラクタ
     *
     * @param name 名前
     * @param name_kana 読み
     */
    public NTGuideName(final String name, final String name_kana){
        m_name = name;
        m_name_kana = name_kana;
    }

    /**
     * 名前の取得
     *
     * @return 名前
     */
    public String getName(){
        return m_name;
    }

    /**
     * 読みの取得
     *
     * @return 読み
     */
    public String getNameKana(){
        return m_name_kana;
    }
}
