// Stand-in for the Whale analysis server (the maker's Whale client library): NetWorkGroupObjectRO. The program only names the type
// (an element type of the report VO PolicyListSheetVO, which nothing fills) and reads no member of it.
package com.valnevo.totems.whale.baseapi.ro;

public class NetWorkGroupObjectRO {
}
