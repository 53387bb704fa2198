/*
 * Stand-in for the oracle.ifs.fdk client bean of the same name: an operator with its operands
 * (the attribute, none for the content, and the pattern).
 */
package oracle.ifs.fdk;

public class SearchExpression implements java.io.Serializable {

	private String operator;
	private Object leftOperand;
	private Object rightOperand;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Object getLeftOperand() {
		return leftOperand;
	}

	public void setLeftOperand(Object leftOperand) {
		this.leftOperand = leftOperand;
	}

	public Object getRightOperand() {
		return rightOperand;
	}

	public void setRightOperand(Object rightOperand) {
		this.rightOperand = rightOperand;
	}
}
