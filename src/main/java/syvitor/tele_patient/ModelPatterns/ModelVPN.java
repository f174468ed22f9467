/*
 * Holds a VPN endpoint as three public strings, an IP address, a port and a name, which callers
 * can read or replace directly or through the accessors.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelVPN {
    /**
     * The port is kept as text, so nothing here checks that it is numeric or in range.
     */
    public String ipAddress,vpnPort,vpnName;

    /**
     * Stores the three arguments as given, with no null or format checks.
     */
    public ModelVPN(String ipAddress, String vpnPort, String vpnName) {
        this.ipAddress = ipAddress;
        this.vpnPort = vpnPort;
        this.vpnName = vpnName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getVpnName() {
        return vpnName;
    }

    public String getVpnPort() {
        return vpnPort;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setVpnName(String vpnName) {
        this.vpnName = vpnName;
    }

    public void setVpnPort(String vpnPort) {
        this.vpnPort = vpnPort;
    }
}
