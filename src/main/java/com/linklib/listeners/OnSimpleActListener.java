/*
 * All callbacks have empty bodies, so a caller subclasses this and overrides only what it handles;
 * because it is abstract, it cannot be created without such a subclass.
 */
package com.linklib.listeners;

import java.io.File;
import java.util.List;

/**
 * What Acter reports to the screens; each override takes the events it needs.
 */
public abstract class OnSimpleActListener {
    public void onSuccess() {
    }

    public void onFailed() {
    }

    public void onImg(List<String> urls) {
    }

    public void onInfo(String meta, long delay) {
    }

    public void onPay(boolean ok, String msg) {
    }

    public void onUpdate(File file, String hint) {
    }

    public void onToken() {
    }

    public void onGetDataOver() {
    }
}
