// Stand-in for the TV home SDK (not available here): a connected controller; no controller ever connects.
package com.cmgame.homesdk;

public class Controller {
}
