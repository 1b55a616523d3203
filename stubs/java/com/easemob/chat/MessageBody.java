// Stand-in for the EaseMob IM SDK 2.x: base of a message's body (kept in the on-device store).
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
