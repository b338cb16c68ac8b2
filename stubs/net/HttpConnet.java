// Stand-in for the network helper that net.GameData builds and never calls (no server is reached).
package net;

public class HttpConnet {
}
