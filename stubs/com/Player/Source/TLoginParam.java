// Stand-in for the video platform client SDK's login parameters.
package com.Player.Source;

/**
 * What the client tells the platform about itself when it logs in.
 */
public class TLoginParam {
    public int iClientType;
    public String sDevModel;
    public String sDevVersion;
}
