package fr.inria.hocl.workflow.chServInvocation.example;

import fr.inria.hocl.workflow.chServInvocation.DynamicInvokerV2;

/**
 * Example: invokes an operation of a WSDL-described service the way a HOCL workflow does, and
 * prints the result as a HOCL solution and as HOCL text.
 *
 * Usage: InvokeService wsdlUrl operation name=value...
 */
public class InvokeService {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: InvokeService wsdlUrl operation name=value...");
			System.exit(2);
		}
		String[] values = new String[args.length - 2];
		String[] names = new String[args.length - 2];
		for (int i = 2; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			names[i - 2] = pair[0];
			values[i - 2] = pair.length > 1 ? pair[1] : "";
		}
		DynamicInvokerV2 invoker = new DynamicInvokerV2();
		System.out.println("invoke:           " + invoker.invoke(args[0], args[1], values, names));
		System.out.println("invokeOldVersion: " + invoker.invokeOldVersion(args[0], args[1], values, names));
	}
}
