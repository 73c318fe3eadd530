package com.sdk;

import com.sdk.inner.platform.IListener;

/**
 * The game's listener: the one the game sets through wdSetListener is the one the SDK notifies.
 */
public interface ChannelListener extends IListener {
}
