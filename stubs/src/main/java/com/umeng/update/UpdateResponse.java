// Stand-in for Umeng's update SDK (UpdateResponse, the update's details): a plain stand-in that
// lets the app run. Callers only pass it on, and no update is ever reported.
package com.umeng.update;

public class UpdateResponse {}
