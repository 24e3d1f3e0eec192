package com.oblelio.fusionsdk.listener;

/** Listener for overseas channel events; the SDK keeps it for the adapters that report such events. */
public interface FsOverseaListener {
}
