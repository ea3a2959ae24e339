/*
 * Plain bean with getter/setter pairs for a package name, a URL and an int version. version is 0
 * and the strings are null until set or parsed.
 */
package com.linklib.data;

public final class UpdateApp {
    public String packageName;
    public String url;
    public int version;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
