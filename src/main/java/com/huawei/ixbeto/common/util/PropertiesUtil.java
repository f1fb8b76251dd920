/*
 * Loads boolean feature flags from device configuration XML files into a lazily created singleton
 * and answers flag lookups. The constructor runs init, which asks a configuration class reached by
 * reflection for the list of matching files, parses each one for bool elements, and copies into
 * mPropertiesBundle only those names that also appear among the default pairs. initDefault then
 * runs in every case, building a fallback bundle from mDefaultPropertyPair. checkProperty reads
 * the parsed bundle first and falls back to the defaults.
 */
package com.huawei.ixbeto.common.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Get IxbeTo Configuration Property
 */
public class PropertiesUtil {
    private static final String TAG = PropertiesUtil.class.getSimpleName();
    public static final String PROPERTY_SUPPORT_COMMODITY = "is_support_commodity";
    // properties from xml
    private volatile Bundle mPropertiesBundle;
    // default properties
    private volatile Bundle mDefaultBundles;
    /**
     * These pairs also act as the list of accepted names: checkProperties copies only these names
     * out of the parsed files, so a new flag needs a pair here both to get a default and to be
     * read from the XML.
     */
    private PropertyPair[] mDefaultPropertyPair = new PropertyPair[]{new PropertyPair(PROPERTY_SUPPORT_COMMODITY, true),};
    private static volatile PropertiesUtil sInstance = null;

    private PropertiesUtil() {
        init();
    }

    private Bundle getPropertiesBundle() {
        return mPropertiesBundle;
    }

    /**
     * Get PropertiesUtil instance
     *
     * @return PropertiesUtil instance
     */
    public static PropertiesUtil getInstance() {
        // Double-checked locking; the volatile field makes a thread that sees a non-null instance
        // also see it fully constructed.
        if (sInstance == null) {
            synchronized (PropertiesUtil.class) {
                if (sInstance == null) {
                    sInstance = new PropertiesUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * property to check
     *
     * @param propertyName tag name
     * @return tag value
     */
    public boolean checkProperty(final String propertyName) {
        boolean result = false;
        // A null or empty name returns false without any lookup.
        if (!TextUtils.isEmpty(propertyName)) {
            Bundle propBundle = getPropertiesBundle();
            // For example, PROPERTY_SUPPORT_COMMODITY with no config file setting it falls through
            // to the defaults and returns true, while a name absent from both bundles returns
            // false.
            if (propBundle != null && propBundle.containsKey(propertyName)) {
                result = propBundle.getBoolean(propertyName);
            } else {
                // Logs at error level through android.util.Log directly, bypassing the LogUtil
                // prefix, on every fallback lookup.
                Log.e(TAG, "get default " + propertyName);
                result = mDefaultBundles.getBoolean(propertyName, false);
            }
        }
        return result;
    }

    /**
     * Init properties xml
     */
    private void init() {
        // Assigned before initProperties runs because checkProperties writes parsed values into
        // this bundle.
        mPropertiesBundle = new Bundle();
        LogUtil.w(TAG, "init");
        try {
            initProperties();
        } catch (IOException e) {
            LogUtil.e(TAG, "initProperties error!!");
        } finally {
            // Placed in finally so the default bundle exists even when reading the configuration
            // throws, which the fallback branch of checkProperty depends on.
            initDefault();
            LogUtil.w(TAG, "end init");
        }
    }

    /**
     * read from default bundle and put into Bundle
     */
    private void initDefault() {
        mDefaultBundles = new Bundle();
        for (PropertyPair propertyPair : mDefaultPropertyPair) {
            mDefaultBundles.putBoolean(propertyPair.mName, propertyPair.mValue);
        }
    }

    /**
     * get properties from xml
     *
     * @return result of init
     */
    private boolean initProperties() throws IOException {
        // Null when the configuration class or method is missing or the reflective call fails;
        // then only defaults apply.
        List<File> fileList = getFilelist();
        if (fileList == null) {
            return false;
        }
        List<Bundle> bundles = new ArrayList<>();
        for (File file : fileList) {
            Bundle bundle = parseFile(file);
            if (bundle != null) {
                bundles.add(bundle);
            }
        }
        return checkProperties(bundles);
    }

    private boolean checkProperties(final List<Bundle> bundles) {
        // Bundles are applied in the order of the file list, so a later file's value for a flag
        // overwrites an earlier one.
        for (Bundle bundle : bundles) {
            for (PropertyPair propertyPair : mDefaultPropertyPair) {
                if (bundle.containsKey(propertyPair.mName)) {
                    mPropertiesBundle.putBoolean(propertyPair.mName, bundle.getBoolean(propertyPair.mName));
                }
            }
        }
        return false;
    }

    /**
     * get config files
     *
     * @return file list
     */
    @SuppressWarnings("unchecked")
    private List<File> getFilelist() {
        // Looking the class and method up at runtime lets this code load where they are absent;
        // each failure below is logged and leaves the result null.
        String clazzName = "com.huawei.cust.HwCfgFilePolicy";
        String methodName = "getCfgFileList";

        List<File> propFilesList = null;

        try {
            Class<?> clazz = Class.forName(clazzName);
            Method method = clazz.getMethod(methodName, String.class, int.class);
            // The unchecked cast assumes the call returns a List of File.
            propFilesList = (List<File>) method.invoke(clazz.newInstance(), "xml/hw_ixbeto_config.xml", 0);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "ClassNotFoundException " + e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "NoSuchMethodException " + e.getMessage());
        } catch (InstantiationException e) {
            LogUtil.e(TAG, "InstantiationException " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "IllegalAccessException " + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "InvocationTargetException " + e.getMessage());
        }
        return propFilesList;
    }

    /**
     * parse xml file into bundle object
     *
     * @param file xml file
     * @return Bundle object
     */
    private Bundle parseFile(final File file) {
        // Returns null when the file cannot be opened or parsed, and initProperties then leaves
        // that file out.
        Bundle propertiesBundle = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            XmlPullParser xmlPullParser = getXmlParser(is);
            if (xmlPullParser != null) {
                propertiesBundle = parse(xmlPullParser);
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "FileNotFoundException " + e.getMessage());
        } catch (XmlPullParserException e) {
            LogUtil.e(TAG, "XmlPullParserException " + e.getMessage());
        } catch (IOException e) {
            LogUtil.e(TAG, "IOException " + e.getMessage());
        } finally {
            // Closing in finally releases the stream on success and on every failure path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "IOException " + e.getMessage());
                }
            }
        }
        return propertiesBundle;
    }

    /**
     * get properties bundle
     *
     * @param parser xml prarser
     * @return properties bundles
     * @throws XmlPullParserException parse error
     * @throws IOException            file parse error
     */
    private Bundle parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        final Bundle bundles = new Bundle();
        // A fresh parser starts at START_DOCUMENT; the loop visits every event up to END_DOCUMENT.
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String key = parser.getName();
            // Only the first attribute of each bool element is read, its name as the key and its
            // value as the flag, so <bool is_support_commodity="false"/> stores false;
            // Boolean.valueOf is true only for "true" ignoring case, so any other text gives
            // false.
            if (type == XmlPullParser.START_TAG && key.equals("bool")) {
                String name = parser.getAttributeName(0);
                if (!TextUtils.isEmpty(name)) {
                    bundles.putBoolean(name, Boolean.valueOf(parser.getAttributeValue(0)));
                }
            }
            type = parser.next();
        }
        return bundles;
    }

    /**
     * get xml prarser
     *
     * @param is input stream
     * @return xml prarser, or null if it could not be set up
     */
    private XmlPullParser getXmlParser(final InputStream is) {
        XmlPullParser parser = null;
        try {
            if (is != null) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser newParser = factory.newPullParser();
                // Bytes are decoded with the platform default charset.
                newParser.setInput(new InputStreamReader(is, Charset.defaultCharset()));
                parser = newParser;
            }
        } catch (XmlPullParserException e) {
            LogUtil.e(TAG, "XmlPullParserException " + e.getMessage());
        }
        return parser;
    }

    /**
     * property object
     */
    static class PropertyPair {
        String mName;
        boolean mValue;

        PropertyPair(final String name, final boolean value) {
            this.mName = name;
            this.mValue = value;
        }
    }
}
