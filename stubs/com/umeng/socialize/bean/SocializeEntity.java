/* Stand-in for the Umeng social SDK's share record handed to a post listener. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
