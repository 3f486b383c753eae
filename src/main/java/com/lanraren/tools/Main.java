/*
 * Command-line entry point: options of the form "-key value" are parsed into a map, and the "-m"
 * value picks one module from a fixed name registry. The chosen module gets init and then excute
 * with the remaining options and any trailing positional arguments. A missing or unknown method
 * name, or a malformed option, prints a help text instead of running anything.
 */
package com.lanraren.tools;

import com.lanraren.tools.modules.deleteblock.DeleteBlock;
import com.lanraren.tools.modules.deletefromfile.DeleteLine;
import com.lanraren.tools.modules.deletexmlblock.DeleteXmlBlock;
import com.lanraren.tools.modules.download.Download;
import com.lanraren.tools.modules.filecopy.FileCpy;
import com.lanraren.tools.modules.filedelete.FileDelete;
import com.lanraren.tools.modules.filemove.FileMove;
import com.lanraren.tools.modules.gensha1file.WriteSha1File;
import com.lanraren.tools.modules.gitDownload.GitDownload;
import com.lanraren.tools.modules.mavendownload.MavenDownload;
import com.lanraren.tools.modules.mergefile.MergeResFile;
import com.lanraren.tools.modules.proguardrepo.ProguardRepository;
import com.lanraren.tools.modules.readProp.readPropFromFile;
import com.lanraren.tools.modules.removeprivatecode.RemvPrivCode;
import com.lanraren.tools.modules.replace.ReplaceToFile;
import com.lanraren.tools.modules.setproperty.SetPropToFile;
import com.lanraren.tools.modules.zipin.ZipIn;
import com.lanraren.tools.modules.zipout.ZipOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Main {

    /**
     * Maps the name given after -m to a single shared module instance; filled once in the static
     * block below.
     */
    private static Map<String,IModule> modules = new HashMap<String, IModule>();


    static {
        modules.put("genSha1File",new WriteSha1File());
        modules.put("delFile",new FileDelete());
        modules.put("moveFile",new FileMove());
        modules.put("copyFile",new FileCpy());
        modules.put("downMaven",new MavenDownload());
        modules.put("setProp",new SetPropToFile());
        modules.put("readProp",new readPropFromFile());
        modules.put("zipIn",new ZipIn());
        modules.put("zipOut",new ZipOut());
        modules.put("delLine",new DeleteLine());
        modules.put("delBlock",new DeleteBlock());
        modules.put("delXmlBlock",new DeleteXmlBlock());
        modules.put("download",new Download());
        modules.put("mergeRes", new MergeResFile());
        modules.put("replace", new ReplaceToFile());
        modules.put("gitDownload", new GitDownload());
        modules.put("proguardRepo", new ProguardRepository());
        modules.put("remvPrivCode", new RemvPrivCode());
    }

    /**
     * Options parsed by disposeArgs, keyed with their leading dash, e.g. "-o" -> "out"; a repeated
     * option overwrites the earlier value.
     */
    private static Map<String,String> argsMap = new HashMap<String, String>();

    /**
     * Positional arguments found after the last option, kept in command-line order.
     */
    private static final List<String> listarg = new ArrayList<>();

    public static void main(String[] args){
        if(disposeArgs(args)){
            String method = argsMap.get("-m");
            if(method == null || !modules.keySet().contains(method)){
                showHelp(true);
                return;
            }
            // -m is taken out so the module only sees its own options.
            argsMap.remove("-m");
            IModule module = modules.get(method);
            module.init();
            module.excute(argsMap,listarg);
        }
        // Reached after a module run or a parse failure; the unknown-method path returns above
        // without reaching it.
        System.exit(0);
    }

    /*解析外部参数*/
    private static boolean disposeArgs(String[] args){
        List<String> argsStrings = new ArrayList<String>();
        listarg.clear();
        if(args == null || args.length == 0){
            showHelp(true);
            return false;
        }
        // The index is shared by both loops so the second one picks up where option parsing
        // stopped. Example: "-m copyFile -s a b c" gives {-m=copyFile, -s=a} and positional [b,
        // c].
        int i = 0;
        for( ; i < args.length; i++){
            String instruction = args[i];
            if(instruction.startsWith("-")){
                // Each option needs a following value that does not itself start with '-', so a
                // value such as "-1" is rejected here.
                if(i+1 >= args.length || args[i+1].startsWith("-")){
                    showHelp(false);
                    return false;
                }else {
                    argsMap.put(instruction,args[++i]);
                }
            }else {
                // The first bare word ends option parsing; any later "-x" words are kept as
                // positional arguments.
                break;
            }
        }
        for( ; i < args.length; i++){
            listarg.add(args[i]);
        }
        return true;
    }

    /**
     * true lists the registered method names in HashMap iteration order; false explains the
     * required "-A B" option format.
     */
    private static void showHelp(boolean isMethodMissing){
        if(isMethodMissing){
            System.out.println("没有找到你要使用的方法：");
            System.out.println("\t 请检查你的-m后面的方法名是否正确");
            System.out.println("\t 支持的方法名有：");
            Set<String> keys = modules.keySet();
            for (String key : keys) {
                System.out.println("\t\t" + key);
            }
        }else {
            System.out.println("参数解析错误：");
            System.out.println("\t 参数要求以‘-’开头，");
            System.out.println("\t 例如：xxx -o \"输出地址\"");
            System.out.println("\t 参数格式必须“-A B”的形式，不能省略B");
        }
        System.out.println();
        System.out.println("有问题联系devuser 00000000 修改");
    }


}
