package com.rallevik.ninelongbaby.bean;

/**
 * 节点目录实体类
 * 
 */

public class Path {

}
