// Stand-in for the maker's shared library class com.valnevo.totems.common.script.TotemsScriptUtil (not published):
// runs a command, collects its output lines and returns its exit status as the code.
package com.valnevo.totems.common.script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.valnevo.totems.common.TotemsReturnT;

public final class TotemsScriptUtil {

    private TotemsScriptUtil() {
    }

    /**
     * @param command command line, split on whitespace (e.g. "/bin/sh /path/x.sh")
     * @param out     receives every output line (stdout and stderr)
     * @param args    further arguments appended to the command, may be null
     * @return code = exit status of the process
     */
    public static TotemsReturnT<String> commandToList(String command, List<String> out, String[] args) throws IOException {
        List<String> cmd = new ArrayList<>(Arrays.asList(command.trim().split("\\s+")));
        if (args != null) {
            cmd.addAll(Arrays.asList(args));
        }
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (out != null) {
                    out.add(line);
                }
            }
        }
        int exit;
        try {
            exit = process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            process.destroy();
            throw new IOException("命令执行被中断：" + command, e);
        }
        TotemsReturnT<String> returnT = new TotemsReturnT<>();
        returnT.setCode(exit);
        returnT.setMsg(exit == 0 ? null : "exit " + exit);
        return returnT;
    }
}
