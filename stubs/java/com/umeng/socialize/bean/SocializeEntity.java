// Stand-in for the Umeng share SDK's SocializeEntity: only the type the listeners name; the
// stand-in never has one to hand out.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
