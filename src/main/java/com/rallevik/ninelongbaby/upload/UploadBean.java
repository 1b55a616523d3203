/*
 * Upload item type that extends SendBean and adds no members of its own.
 */
package com.rallevik.ninelongbaby.upload;

import com.rallevik.ninelongbaby.excitingmoment.SendBean;

public class UploadBean extends SendBean{
}
