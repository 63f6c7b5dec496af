/*
 * Wraps Android's Log behind the compile-time switch _DEBUG_: each method checks it first, so with
 * it false nothing is logged. The owner string is passed as the log tag and the text as the
 * message, at debug level except in printError. printMap and printBox build their output from
 * repeated print calls, and printXmlData walks a DOM tree through the recursive getXmlStr, logging
 * it as flattened tag text.
 */
package com.lge.lgworld.lib.util;

import android.util.Log;

import com.lge.lgworld.lib.xml.XMLData;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DebugPrint
{
    
    // Switch for Debug
    public static final boolean    _DEBUG_         = false;
    
    /**
     * These tag constants all hold the same string, so output lands under one log tag whichever of
     * them a caller passes.
     */
    public static final String     DEBUGER_JAHONG  = "LG_WORLD";
    public static final String     DEBUGER_LGWC    = "LG_WORLD";
    public static final String     DEBUGER_YJLEE   = "LG_WORLD";
    public static final String     DEBUGER_CHIYO   = "LG_WORLD";
    public static final String     DEBUGER_KIMS    = "LG_WORLD";
    public static final String     DEBUGER_MOO     = "LG_WORLD";
    public static final String     DEBUGER_JIWON   = "LG_WORLD";
    public static final String     DEBUGER_YEON    = "LG_WORLD";
    public static final String     DEBUGER_JI      = "LG_WORLD";
    public static final String     DEBUGER_DMKO    = "LG_WORLD";
    public static final String     DEBUGER_MOON    = "LG_WORLD";
    public static final String     DEBUGER_JMKIM   = "LG_WORLD";
    
    static public void print(String a_sOwner, String a_sLog)
    {
        if (_DEBUG_)
        {
            Log.d(a_sOwner, a_sLog);
        }
    }
    
    /**
     * Same as print: debug level, same guard; trace and printVerbose behave the same way.
     */
    static public void printDebug(String a_sOwner, String a_sLog)
    {
        if (_DEBUG_)
        {
            Log.d(a_sOwner, a_sLog);
        }
    }
    
    static public void trace(String a_sOwner, String a_sLog)
    {
        if (_DEBUG_)
        {
            Log.d(a_sOwner, a_sLog);
        }
    }
    
    static public void printVerbose(String a_sOwner, String a_sLog)
    {
        if (_DEBUG_)
        {
            Log.d(a_sOwner, a_sLog);
        }
    }
    
    static public void printError(String a_sOwner, String a_sLog)
    {
        if (_DEBUG_)
        {
            Log.e(a_sOwner, a_sLog);
        }
    }
    
    /**
     * Logs one line per entry, as prefix, key, " : " and value, in the map's iteration order; for
     * {a=1} and prefix "P " the line is "P a : 1".
     */
    static public void printMap(String a_sOwner, String a_sLog, Map a_tMap)
    {
        if (_DEBUG_)
        {
            if (a_tMap == null)
            {
                print(a_sOwner, a_sLog + "[Regional Map] : null");
            }
            Set<Map.Entry<String, String>> Set_Map = a_tMap.entrySet();
            Iterator<Map.Entry<String, String>> itor = Set_Map.iterator();
            while (itor.hasNext())
            {
                Map.Entry<String, String> e = itor.next();
                
                String key = e.getKey();
                String elem = e.getValue();
                
                print(a_sOwner, a_sLog + key + " : " + elem);
            }
        }
    }
    
    /**
     * The separator lines and each item are passed as the log tag with an empty message, so they
     * show in the tag column rather than the message.
     */
    static public void printBox(String a_sOwner, String a_sBoxTitle, String... a_sItem)
    {
        if (_DEBUG_)
        {
            print("****************************************************************************", "");
            
            print(a_sOwner, "*************");
            print(a_sOwner, "*           *");
            print(a_sOwner, "*           *   " + a_sBoxTitle);
            print(a_sOwner, "*    *      *");
            print(a_sOwner, "*           *");
            print(a_sOwner, "*************");
            
            print("****************************************************************************", "");
            // A null item array skips the list; the banner and closing line still print.
            if (a_sItem != null)
            {
                for (String sItem : a_sItem)
                {
                    print(sItem, "");
                }
            }
            print("*******************************", "");
        }
        
    }
    
    static public void printXmlData(String a_sOwner, XMLData xmlData)
    {
        if (_DEBUG_)
        {
            getXmlStr(a_sOwner, ((Document) xmlData.getNode()).getDocumentElement());
        }
    }
    
    /**
     * Logs an element with its children as tag text. A child element with one child node is
     * inlined as <name>text</name>, one with several is logged by a recursive call, and the
     * finished buffer is logged with the closing tag. Example: <a><b>x</b><c>y</c></a> with no
     * whitespace nodes yields the one line <a><b>x</b><c>y</c></a>. Returns false only for a null
     * node.
     */
    private static Boolean getXmlStr(String a_sOwner, Node node)
    {
        if (node == null)
        {
            return false;
        }
        String logBuf = new String();
        
        // Type 1 is the DOM ELEMENT_NODE value; other node types log nothing.
        if (1 == node.getNodeType())
        {
            NodeList itemList = node.getChildNodes();
            
            int listMax = itemList.getLength();
            Node item;
            
            logBuf = logBuf.concat("<" + node.getLocalName().trim() + ">");
            
            // Whitespace text between tags counts as a child, so indented XML usually lands here.
            if (1 < listMax)
            {
                for (int i = 0; i < listMax; ++i)
                {
                    item = itemList.item(i);
                    if (1 == item.getNodeType())
                    {
                        NodeList subNodeList1 = item.getChildNodes();
                        
                        int sub1Max = subNodeList1.getLength();
                        
                        if (1 < sub1Max)
                        {
                            // Flushing the text gathered so far first makes the nested lines
                            // follow the parent's opening tag.
                            Log.d(a_sOwner, logBuf);
                            getXmlStr(a_sOwner, item);
                            Log.d(a_sOwner, "</" + node.getLocalName().trim() + ">");
                        }
                        else if (1 == sub1Max)
                        {
                            logBuf = logBuf.concat("<" + item.getLocalName().trim() + ">");
                            logBuf = logBuf.concat(item.getFirstChild().getTextContent().trim());
                            logBuf = logBuf.concat("</" + item.getLocalName().trim() + ">");
                        }
                        else if (0 == sub1Max)
                        {
                            logBuf = logBuf.concat("<" + item.getLocalName().trim() + ">");
                            logBuf = logBuf.concat(item.getTextContent().trim());
                            logBuf = logBuf.concat("</" + item.getLocalName().trim() + ">");
                        }
                    }
                }
            }
            else if (1 == listMax)
            {
                logBuf = logBuf.concat(node.getFirstChild().getTextContent().trim());
            }
            else if (0 == listMax)
            {
                logBuf = logBuf.concat(node.getTextContent().trim());
                
            }
            Log.d(a_sOwner, logBuf + "</" + node.getLocalName().trim() + ">");
            
        }
        return true;
    }
}
