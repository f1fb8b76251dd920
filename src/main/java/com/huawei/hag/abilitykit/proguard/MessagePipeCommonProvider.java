package com.huawei.hag.abilitykit.proguard;

import com.huawei.ixbeto.hiactionability.central.message.MessagePipe;
import com.huawei.ixbeto.hitouchcommon.common.api.IMessagePipeCallback;
import com.huawei.ixbeto.hitouchcommon.common.api.IMessagePipeCommon;

/**
 * The abilities' view of the action service's message pipe: a callback registered for a message
 * type gets the messages whose destination is that type.
 */
public final class MessagePipeCommonProvider {
    private static final IMessagePipeCommon MESSAGE_PIPE_COMMON = new IMessagePipeCommon() {
        @Override
        public void registerMessagePipeCallback(String messgeType, IMessagePipeCallback callback) {
            MessagePipe.getInstance().registerIdentity(messgeType, callback);
        }

        @Override
        public void unregisterMessagePipeCallback(String messgeType, IMessagePipeCallback callback) {
            MessagePipe.getInstance().unRegisterIdentity(messgeType, callback);
        }
    };

    private MessagePipeCommonProvider() {
    }

    public static IMessagePipeCommon getMessagePipeCommon() {
        return MESSAGE_PIPE_COMMON;
    }
}
