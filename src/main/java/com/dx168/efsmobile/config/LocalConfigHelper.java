/*
 * Stores and reads the app's configuration files in the app's internal files directory. The
 * manifest config_version.config maps each config key to a version string. getNeedUpdateConfigKeys
 * compares it with the server's versions, flags keys whose server version is numerically higher,
 * and joins them with dots. updateConfigFile writes each fetched config to key.json plus a
 * backup_key.json copy, and convertArrayToString with updateConfigVersionFile records the new
 * versions. Readers parse a file with Gson, and getLocalConfigInfo falls back to the backup copy
 * when the primary file holds malformed JSON.
 */
package com.dx168.efsmobile.config;

import android.content.Context;
import android.util.Log;

import com.nortevio.data.ConfigVersionResult;
import com.nortevio.tools.FileUtils;
import com.dx168.efsmobile.config.entity.GlobalSetting;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Description: 用于读取本地配置表
 */
@SuppressWarnings("unchecked")
public class LocalConfigHelper {

    public static final String TAG = LocalConfigHelper.class.getSimpleName();
    public static final String FILE_EFS_CONFIG_URL = "efs_config_url.json";
    public static final String CONFIG_VERSION_FILE_NAME = "config_version.config";
    public static final String FILE_MARKETS = "efs_codelist.json";
    public static final String FILE_GLOBAL_SETTING = "globalSetting.json";

    /**
     * A key k is stored as k + SUFFEX_JSON and its backup as SUFFEX_BACKUP + REGULAR_DROP_LINE + k
     * + SUFFEX_JSON, so key "markets" gives markets.json and backup_markets.json.
     */
    public static final String SUFFEX_CONFIG = ".config";
    public static final String SUFFEX_JSON = ".json";
    public static final String SUFFEX_BACKUP = "backup";
    public static final String REGULAR_DROP_LINE = "_";

    /**
     * Returns the manifest as a key-to-version map. The result is null if config_version.config is
     * absent, unreadable or not valid JSON for a string map.
     */
    public Map<String, String> getLocalConfig(Context context) {
        Map<String, String> map = null;
        File filesDir = context.getFilesDir();
        File[] files = filesDir.listFiles();

        for (File file : files) {
            if (file.isFile() && file.getName().equals(CONFIG_VERSION_FILE_NAME)) {
                BufferedReader br = null;
                try {
                    FileReader fileReader = new FileReader(file);
                    StringBuffer sbff = new StringBuffer();
                    char[] chars = new char[1024];
                    int read;
                    // Reads in 1024-char chunks and appends only the read count from each chunk,
                    // since the last chunk is usually partial.
                    while ((read = fileReader.read(chars)) != -1) {
                        String s = new String(chars, 0, read);
                        sbff.append(s);
                    }
                    Gson gson = new Gson();
                    Log.d(TAG, "getLocalConfig>>>" + sbff.toString().trim());
                    // The anonymous TypeToken subclass keeps the Map<String, String> generic type
                    // at runtime, so Gson builds a map of strings.
                    map = gson.fromJson(sbff.toString().trim(), new TypeToken<Map<String, String>>() {
                    }.getType());

                    fileReader.close();

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Loads the local manifest, compares it with the server list, and returns the keys to refresh
     * as one dot-separated string, which is empty when nothing is newer.
     */
    public String getNeedUpdateConfigKeys(Context context, ArrayList<ConfigVersionResult.ConfigVersion> serverConfigVersions) {

        Map<String, String> localConfigVersions;
        ArrayList<String> localKeys;

        localConfigVersions = getLocalConfig(context);

        localKeys = getNeedUpdateConfigKeys(serverConfigVersions, localConfigVersions);

        return initKeys(localKeys);
    }

    /**
     * 列表对比
     */
    public ArrayList<String> getNeedUpdateConfigKeys(ArrayList<ConfigVersionResult.ConfigVersion> serverConfigVersions, Map<String, String> localConfigVersions) {
        // Keeps server order and adds at most one entry per server item, so a key the server lists
        // twice can appear twice.
        ArrayList<String> updateConfigKeys = new ArrayList<>();
        for (int i = 0; i < serverConfigVersions.size(); i++) {
            ConfigVersionResult.ConfigVersion serverConfigResult = serverConfigVersions.get(i);
            String key = serverConfigResult.key;
            String version = serverConfigResult.version;
            Log.d(TAG, "server key :: " + key + ">>>>version ::: " + version);

            // With no local version file every server key is flagged for update.
            if (localConfigVersions == null) {//本地的配表列表 是 空的
                Log.d(TAG, "localConfigVersions is empty");//本地表为空
                updateConfigKeys.add(key);
            } else {//本地表不为空
                Log.d(TAG, "localConfigVersions is not empty");
                Log.d(TAG, "localVersion::" + localConfigVersions.get(key));
                Log.d(TAG, "serverVersion::" + version);

                // A key missing from the local map gives null, which Integer.valueOf rejects, so
                // its local weight is 0. Server version "3" then flags the key, while server "0"
                // does not.
                if (compareVersion(version, localConfigVersions.get(key))) {
                    Log.d(TAG, " localConfigVersions not contains the key >>> " + key + " add to update Configkeys");
                    updateConfigKeys.add(key);
                }
            }
        }
        return updateConfigKeys;
    }

    /**
     * 比较版本信息
     */
    public boolean compareVersion(String serverVersion, String localVersion) {
        // A side that is not a decimal int, null included, counts as 0. Server "5" against local
        // "3" returns true, while "3" against "3" returns false. "abc" against "2" compares 0 with
        // 2 and returns false.
        int localVersionWeigth = 0;
        int serverVersionWeigth = 0;
        try {
            serverVersionWeigth = Integer.valueOf(serverVersion);
        } catch (NumberFormatException e) {
            Log.d(TAG, "serverVersion is not a int weight");
        }

        try {
            localVersionWeigth = Integer.valueOf(localVersion);
        } catch (NumberFormatException e) {
            Log.d(TAG, "localVersion is not a int weight");
        }
        return (serverVersionWeigth > localVersionWeigth);
    }

    /**
     * 将需要更新的 列表 转为 字符串
     */
    public String initKeys(ArrayList<String> needUpdateConfgKeys) {
        // Joins the keys with dots and adds none at the ends: ["a","b","c"] gives "a.b.c", a
        // single key gives just that key, and an empty list gives "".
        StringBuffer sbff = new StringBuffer();
        for (int i = 0; i < needUpdateConfgKeys.size(); i++) {
            String key = needUpdateConfgKeys.get(i);
            if (i == 0) {
                sbff.append(key);
            } else {
                sbff.append("." + key);
            }
        }
        return sbff.toString();
    }

    public boolean updateConfigFile(Context context, Map<String, JSONObject> configInfos) {

        boolean isSuccess = false;
        boolean isBackUpSuccess = false;
        String path = context.getFilesDir().getPath();
        Set<String> keys;
        keys = configInfos.keySet();
        for (String key : keys) {
            // The primary file gets JSONObject.toString(); the backup gets Gson's serialization of
            // the same object with its wrapper trimmed.
            String content = configInfos.get(key).toString();
            Log.i(TAG, "content: " + content);
            Gson gson = new Gson();
            String JSONObject = gson.toJson(configInfos.get(key));
            Log.i(TAG, "JSONObject: get: " + JSONObject);
            // strips the leading {"nameValuePairs": wrapper and the closing brace
            String contentBackup = JSONObject.substring(18, JSONObject.length() - 1);
            Log.i(TAG, "contentBackup: " + contentBackup);
            String filePath = path + File.separator + key + SUFFEX_JSON;
            String filePathBackup = path + File.separator + SUFFEX_BACKUP
                    + REGULAR_DROP_LINE + key + SUFFEX_JSON;
            // Both writes run for every key, but only the primary write decides the result; a
            // failed backup write is only logged.
            isSuccess = FileUtils.writeFile(filePath, content, false);
            isBackUpSuccess = FileUtils.writeFile(filePathBackup, contentBackup, false);
            Log.d(TAG, "updateConfigFile>>>" + filePath + ">>>" + isSuccess);
            Log.d(TAG, "updateConfigFile>>>" + filePathBackup + ">>>" + isBackUpSuccess);
            // Stops at the first failed primary write and returns false, leaving the files already
            // written for earlier keys on disk. An empty map returns true.
            if (!isSuccess) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将接口返回的数组转为 字符串
     */
    public String convertArrayToString(ArrayList<ConfigVersionResult.ConfigVersion> configVersions) {


        // Builds the object form that getLocalConfig parses back. Key "a" at version "2" and key
        // "b" at version "5" give {"a":"2","b":"5"}, and a repeated key keeps its last version.
        JsonObject jsonObject = new JsonObject();

        for (ConfigVersionResult.ConfigVersion config : configVersions) {
            String key = config.key;
            String version = config.version;
            jsonObject.addProperty(key, version);
        }
        return jsonObject.toString();
    }

    /**
     * 写入config_version文件
     */
    public boolean updateConfigVersionFile(Context context, String jsonVersions) {
        String path = context.getFilesDir().getPath();
        // Writes to config_version.config, the file getLocalConfig reads on the next check.
        boolean isSuccess = FileUtils.writeFile(path + File.separator + CONFIG_VERSION_FILE_NAME, jsonVersions, false);
        Log.d(TAG, "updateConfigVersionFile>>>" + isSuccess);
        return isSuccess;
    }

    /**
     * 获取配置文件的内容
     *
     * @Deprecated 后期需要修改成函数：getLocalConfigInfo(context, configKey)
     */
    @Deprecated
    public static GlobalSetting getGlobalSetting(Context context) {
        // Reads globalSetting.json into a GlobalSetting. Unlike getLocalConfigInfo it has no
        // backup fallback, so a missing, unreadable or malformed file returns null.
        GlobalSetting globalSetting = null;
        BufferedReader br = null;

        try {
            String fileName = context.getFilesDir() + File.separator + FILE_GLOBAL_SETTING;

            File file = new File(fileName);
            FileReader fileReader = new FileReader(file);
            char[] chars = new char[1024];
            StringBuffer sbff = new StringBuffer();
            int read;
            while ((read = fileReader.read(chars)) != -1) {
                sbff.append(chars, 0, read);
            }
            Gson gson = new Gson();
            globalSetting = gson.fromJson(sbff.toString().trim(), new TypeToken<GlobalSetting>() {}.getType());
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (JsonSyntaxException je) {
            je.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return globalSetting;
    }

    /**
     * 获取配置文件的内容
     */
    public static <T> T getLocalConfigInfo(Context context, TypeToken<T> tClass, String configKey) {
        T resultConfig = null;
        BufferedReader br = null;

        try {
            // configKey is the file name itself, so callers pass it with its suffix, as in
            // FILE_GLOBAL_SETTING. A missing or unreadable file returns null without trying the
            // backup.
            String fileName = context.getFilesDir() + File.separator + configKey;

            File file = new File(fileName);
            FileReader fileReader = new FileReader(file);

            StringBuffer sbff = new StringBuffer();
            char[] chars = new char[1024];
            int read;
            while ((read = fileReader.read(chars)) != -1) {
                String s = new String(chars, 0, read);
                sbff.append(s);
            }
            Gson gson = new Gson();
            Log.d(TAG, "getLocalConfigInfo>>>" + sbff.toString().trim());
            resultConfig = gson.fromJson(sbff.toString().trim(), tClass.getType());
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException je) {
            // Only malformed JSON switches to the backup copy. The backup name is built from the
            // same configKey, so "markets.json" looks for backup_markets.json, the name
            // updateConfigFile writes.
            resultConfig = getBackupLocalConfigInfo(context, tClass, configKey);
            je.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return resultConfig;
    }

    /**
     * 获取备份配置文件的内容
     */
    public static <T> T getBackupLocalConfigInfo(Context context, TypeToken<T> tClass, String configKey) {
        // There is no further fallback here: any read or parse failure returns null.
        T resultConfig = null;
        BufferedReader br = null;

        try {
            String fileName = context.getFilesDir() + File.separator + SUFFEX_BACKUP + REGULAR_DROP_LINE + configKey;

            File file = new File(fileName);
            FileReader fileReader = new FileReader(file);

            StringBuffer sbff = new StringBuffer();
            char[] chars = new char[1024];
            int read;
            while ((read = fileReader.read(chars)) != -1) {
                String s = new String(chars, 0, read);
                sbff.append(s);
            }
            Gson gson = new Gson();
            Log.d(TAG, "getBackupLocalConfigInfo>>>" + sbff.toString().trim());
            resultConfig = gson.fromJson(sbff.toString().trim(), tClass.getType());
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return resultConfig;
    }
}
