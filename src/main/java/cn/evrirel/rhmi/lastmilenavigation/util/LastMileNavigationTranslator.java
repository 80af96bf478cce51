/*
 * Holds one lazily created wrapper around the car's Translator. Until setTranslator supplies one,
 * translateKey hands each key back unchanged and logs that no translator is set.
 */
package cn.evrirel.rhmi.lastmilenavigation.util;

import de.evrirel.rhmi.client.translation.Translator;
import de.evrirel.sdk.utility.logger.L;

/**
 * 模块翻译工具类
 */
public class LastMileNavigationTranslator {

    // 未知地址的标识
    public static final String UNKNOWN_ADDRESS_NAME = "MU_LASTMILENAV_UNKNOWN_ADDRESS_NAME";

    // 单例对象
    private static LastMileNavigationTranslator instance = null;
    // 车机的翻译器
    private Translator translator = null;

    /**
     * 私有的构造函数
     */
    private LastMileNavigationTranslator() {

    }

    /**
     * 获得LastMileNavigationTranslator的单例
     */
    public static LastMileNavigationTranslator getInstance() {
        if (null == instance) {
            instance = new LastMileNavigationTranslator();
        }

        return instance;
    }

    /**
     * 设置车机的翻译器
     */
    public void setTranslator(Translator t) {
        translator = t;
    }

    /**
     * 将key的translate结果返回
     */
    public String translateKey(String key) {
        // The result starts as the key itself, so callers see the raw key, for example
        // UNKNOWN_ADDRESS_NAME, whenever no translator is set.
        String s = key;
        if (null != translator) {
            s = translator.translateKey(key);
        }
        else {
            L.d("API translateKey translator is empty");
        }

        return s;
    }
}
