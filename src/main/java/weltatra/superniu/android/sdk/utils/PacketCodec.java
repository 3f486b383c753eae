/*
 * Wraps content as a sign prefix, optional random filler and Base64 text. Decoding reverses this
 * by skipping the prefix and filler, then optionally parses the result as a JSON object. A round
 * trip needs the same sign and filler length on both sides.
 */
package weltatra.superniu.android.sdk.utils;

import org.json.JSONObject;

/**
 * 打包数据的编解码
 *
 */

public class PacketCodec {
    
    private static final String SIGN_STR = "0";
    private static final int RAND_LEN = 0;
    
    // 编码消息体
    public static String encodeDefault(String content){
        // With sign "0" and no filler, "hi" encodes to "0aGk=": the sign followed by the Base64 of
        // its bytes.
        return PacketCodec.encodePacket(SIGN_STR, RAND_LEN, content);
    }
    
    // 编码消息体
    public static String encodePacket(String sign, int randLen, String content){
        
        String resultContent = null;
        
        if (ObjectUtils.isNotEmpty(content)){
        
            // Empty or null content returns null rather than a bare sign.
            resultContent = String.format("%s%s%s", 
                    sign, 
                    randLen > 0? ObjectUtils.randomString(randLen): "",
                     StringCodec.encodeIfNotEmpty(content));
        }

        return resultContent;
    }

    // 解码消息体
    public static String decodePacket(String sign, int randLen, String content){
        
        String resultContent = null;

        // Content must be longer than the filler length; the sign length is not part of this
        // check. When a non-empty sign does not prefix the content, the result stays null. The
        // filler is skipped by position and not checked.
        if (ObjectUtils.isNotEmpty(content)
                && (randLen >= 0)
                && (content.length() > randLen)){
            
            // 解码
            if (ObjectUtils.isNotEmpty(sign)){
                
                if (content.startsWith(sign)) {
                    resultContent = StringCodec.decodeString(content.substring(sign.length() + randLen));
                }
                
            } else {
                
                resultContent = StringCodec.decodeString(content.substring(randLen));
            }            
        }
        
        return resultContent;
    }
    
    // 解码消息体并转Json
    public static JSONObject decodePacketToJson(String sign, int randLen, String content){
        
        // Returns null when decoding yields nothing or the text is not a JSON object. Parse errors
        // are printed.
        String data = PacketCodec.decodePacket(sign, randLen, content);
        
        if (ObjectUtils.isNotEmpty(data)) {
            
            try {
                // 转Json对象
                return new JSONObject(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return null;
    }
}
